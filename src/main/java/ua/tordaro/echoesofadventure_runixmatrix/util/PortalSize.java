package ua.tordaro.echoesofadventure_runixmatrix.util;

/**
 * Размер портала — соответствует размеру рунной сетки портального ядра.
 *
 *  SMALL  — 3×3
 *  MEDIUM — 5×5
 *  LARGE  — 7×7
 *  MASSIVE— 9×9  нестабильный
 */
public enum PortalSize {
    /**
     * All sizes are odd, so half() lands on the centre cell. For example, LARGE gives 7 / 2 = 3,
     * the middle of indices 0..6.
     */
    SMALL(3), MEDIUM(5), LARGE(7), MASSIVE(9);

    /** Размер стороны квадратной сетки. */
    public final int gridSize;

    PortalSize(int gridSize) { this.gridSize = gridSize; }

    /** gridSize / 2 — смещение центра относительно начала сетки (offset 0,0). */
    public int half() { return gridSize / 2; }

    /** Нестабилен ли портал (только MASSIVE). */
    public boolean isUnstable() { return this == MASSIVE; }
}
