/*
 * Groups a list of entropy events with a free-text comment.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

import java.util.List;

public record EntropyData(
        String comment,
        List<EntropyEventData> events
) {
}
