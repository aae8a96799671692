package ua.tordaro.echoesofadventure_runixmatrix.formula.portal;

import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;
import ua.tordaro.echoesofadventure_runixmatrix.util.RuneType;

/**
 * Parsed portal formula ready for node registration.
 *
 * @param size        plate size
 * @param shapes      ChalkLineShape at each [row][col]
 * @param runes       RuneType assigned at each [row][col]
 * @param tiers       tier at each [row][col]
 * @param lineHash    hash of the chalk lines
 * @param extraCores  number of extra cores
 * @param isAdmin     true for an admin portal
 */
public record PortalFormula(
        PortalSize      size,
        ChalkLineShape[][]   shapes,
        RuneType[][]    runes,
        int[][]         tiers,
        String          lineHash,
        int             extraCores,
        boolean         isAdmin) {}
