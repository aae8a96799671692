package ua.tordaro.echoesofadventure_runixmatrix.formula;

import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import ua.tordaro.echoesofadventure_runixmatrix.block.ChalkLineBlock;
import ua.tordaro.echoesofadventure_runixmatrix.block.NodeBlock;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.registry.ModBlocks;
import ua.tordaro.echoesofadventure_runixmatrix.util.PortalSize;

/**
 * Validates a chalk formula graph rooted at the PortalCore.
 *
 * <p>Algorithm:</p>
 * <ol>
 *   <li>Scan the square of radius {@code size.half()} around the core and collect cores, chalk lines and nodes
 *       with their declared connections.</li>
 *   <li>Cross-check every declared connection: neighbour must declare the reverse.</li>
 *   <li>At least one declared connection must touch the core.</li>
 *   <li>Every scanned cell must be reachable from core.</li>
 *   <li>Admin formula: when ALL scanned cells are admin chalk.</li>
 * </ol>
 *
 * <p>No BE dependency — works entirely with BlockState reads.</p>
 */
public final class FormulaValidator {

    /**
     * Static-only holder; not meant to be instantiated.
     */
    private FormulaValidator() {}

    /**
     * Outcome of one validation. failReason is null on success; extraCoreCount and isAdminFormula
     * are only filled in on success and are 0/false on failure.
     */
    public record ValidationResult(
            boolean valid,
            String failReason,
            int extraCoreCount,
            boolean isAdminFormula
    ) {
        static ValidationResult fail(String reason) {
            return new ValidationResult(false, reason, 0, false);
        }
        static ValidationResult ok(int extraCores, boolean allAdmin) {
            return new ValidationResult(true, null, extraCores, allAdmin);
        }
    }

    /**
     * Validates the formula rooted at {@code corePos}.
     *
     * @param level   the level to read block states from
     * @param corePos position of the master PortalCore
     * @param size    the claimed portal size (used to determine scan radius)
     */
    public static ValidationResult validate(Level level, BlockPos corePos, PortalSize size) {
        // The scan covers a (2*half+1) square on the core's Y level. For example, half = 2 gives
        // 5x5 = 25 positions, 24 after skipping the core.
        int half = size.half();

        // Insertion order follows the scan (dx outer, dz inner), so the first failure reported is
        // the same every time for the same layout.
        Map<BlockPos, CellInfo> cells = new LinkedHashMap<>();
        int extraCores = 0;
        int adminCells = 0;
        int totalCells = 0;

        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                // The master core is never stored as a cell. Connections into it are special-cased
                // below, and reachability counts only the other cells.
                if (dx == 0 && dz == 0) continue;
                BlockPos pos = corePos.m_7918_(dx, 0, dz);
                BlockState bs = level.m_8055_(pos);

                // A secondary core declares all four sides. Each of its horizontal neighbours must
                // therefore be a cell declaring the reverse side, or be the master core; otherwise
                // validation fails.
                if (bs.m_60713_(ModBlocks.PORTAL_CORE.get())) {
                    extraCores++;
                    totalCells++;
                    // secondary core — treated as a supporting portal node
                    cells.put(pos, new CellInfo(pos, EnumSet.of(
                            Direction.NORTH,
                            Direction.SOUTH,
                            Direction.EAST,
                            Direction.WEST), false));
                } else if (bs.m_60713_(ModBlocks.CHALK_LINE.get())) {
                    ChalkLineShape shape =
                            bs.m_61143_(ChalkLineBlock.SHAPE);
                    Direction facing =
                            bs.m_61143_(ChalkLineBlock.FACING);
                    boolean admin = bs.m_61143_(ChalkLineBlock.ADMIN);
                    cells.put(pos, new CellInfo(pos, shape.getConnections(facing), admin));
                    if (admin) adminCells++;
                    totalCells++;
                } else if (bs.m_60713_(ModBlocks.NODE.get())) {
                    ChalkLineShape shape =
                            bs.m_61143_(NodeBlock.SHAPE);
                    Direction facing =
                            bs.m_61143_(NodeBlock.FACING);
                    cells.put(pos, new CellInfo(pos, shape.getConnections(facing), false));
                    totalCells++;
                }
            }
        }

        // An empty scan area (apart from the core) is rejected before any connection checks.
        if (cells.isEmpty()) {
            return ValidationResult.fail("No chalk lines found");
        }

        // Cross-validate connections
        for (CellInfo cell : cells.values()) {
            for (Direction side : cell.connections) {
                BlockPos neighborPos = cell.pos.m_121945_(side);
                // The core has no CellInfo, so a side pointing at it would otherwise be reported
                // as dangling.
                if (neighborPos.equals(corePos)) continue; // core connection handled below

                CellInfo neighborCell = cells.get(neighborPos);
                // This also fails when the neighbour lies outside the scanned square, even if
                // chalk continues there.
                if (neighborCell == null) {
                    return ValidationResult.fail(
                            "Dangling connection " + side + " at " + cell.pos.m_123344_());
                }
                if (!neighborCell.connections.contains(side.m_122424_())) {
                    return ValidationResult.fail(
                            "Shape mismatch at " + cell.pos.m_123344_() + " → " + side);
                }
            }
        }

        // Check at least one connection touches core
        boolean coreConnected = false;
        // Only the four horizontal neighbours count. A cell touching the core must point back at
        // it; adjacency alone is not enough.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            CellInfo adj = cells.get(corePos.m_121945_(d));
            if (adj != null && adj.connections.contains(d.m_122424_())) {
                coreConnected = true;
                break;
            }
        }
        if (!coreConnected) {
            return ValidationResult.fail("No chalk line connects to the core");
        }

        // Full reachability BFS
        if (!allConnectedToCore(cells, corePos)) {
            return ValidationResult.fail("Formula is not fully connected");
        }

        // Secondary cores and nodes always count as non-admin, so any one of them makes the
        // formula non-admin.
        boolean allAdmin = totalCells > 0 && adminCells == totalCells;
        return ValidationResult.ok(extraCores, allAdmin);
    }

    /**
     * Breadth-first walk over declared connections, starting from cells that point at the core.
     * The earlier reverse-side check guarantees every edge is two-way, so reachability does not
     * depend on direction.
     */
    private static boolean allConnectedToCore(Map<BlockPos, CellInfo> cells, BlockPos core) {
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();

        // Seed: cells directly adjacent to core
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos adj = core.m_121945_(d);
            CellInfo cell = cells.get(adj);
            if (cell != null && cell.connections.contains(d.m_122424_()) && visited.add(adj)) {
                queue.add(adj);
            }
        }

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            CellInfo cell = cells.get(pos);
            if (cell == null) continue;
            for (Direction side : cell.connections) {
                BlockPos nb = pos.m_121945_(side);
                if (nb.equals(core)) continue;
                if (cells.containsKey(nb) && visited.add(nb)) {
                    queue.add(nb);
                }
            }
        }

        // visited only ever holds keys of cells, so equal sizes mean every scanned cell was
        // reached.
        return visited.size() == cells.size();
    }

    private record CellInfo(
            BlockPos pos,
            Set<Direction> connections,
            boolean admin
    ) {}
}
