/*
 * Grid picker for the shape of the chalk held in the main hand, which leaves the game running
 * while open. The constructor sorts every `ChalkLineShape` into three panels: the three core
 * shapes (specials), rune-capable shapes (nodes) and the rest (lines). Each render recomputes
 * panel sizes, a shrink-to-fit scale and panel positions, and stores them in fields that the click
 * handler reuses, so hit-testing depends on the last frame drawn. Shapes are numbered specials
 * first, then lines, then nodes. A click on a cell writes that number to the held chalk, sends it
 * to the server and closes the screen.
 */
package ua.tordaro.echoesofadventure_runixmatrix.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import ua.tordaro.echoesofadventure.library.network.NetworkHandler;
import ua.tordaro.echoesofadventure.library.network.UniversalRequestPacket;
import ua.tordaro.echoesofadventure_runixmatrix.client.KeyBindings;
import ua.tordaro.echoesofadventure_runixmatrix.formula.portal.ChalkLineShape;
import ua.tordaro.echoesofadventure_runixmatrix.item.ChalkItem;

public class LineSelectorScreen extends Screen {

    /**
     * Layout constants in unscaled pixels: rows of four 32-pixel cells with 4-pixel gaps.
     */
    private static final int CELL     = 32;
    private static final int COLS     = 4;
    private static final int GAP      = 4;
    private static final int PADDING  = 8;

    /**
     * Each list keeps `values()` order, and that order fixes the global index of every shape.
     */
    private final List<ChalkLineShape> specials = new ArrayList<>();
    private final List<ChalkLineShape> lines = new ArrayList<>();
    private final List<ChalkLineShape> nodes = new ArrayList<>();

    /**
     * Written by each render and read by `m_6375_`; before the first render they are zero with
     * scale 1.
     */
    private float scaleFactor = 1.0f;
    private int startX, startY;
    private int colW, totalW, totalH;
    private int linesX, linesY, linesH;
    private int specialsX, specialsY, specialsH;
    private int nodesX, nodesY, nodesH;

    public LineSelectorScreen() {
        super(Component.m_237115_("gui.echoesofadventure_runixmatrix.line_selector"));

        for (ChalkLineShape s : ChalkLineShape.values()) {
            if (s == ChalkLineShape.PORTAL_CORE
                    || s == ChalkLineShape.RUNIC_CHALK_CORE
                    || s == ChalkLineShape.MANASTONE_CORE) {
                specials.add(s);
            } else if (s.isRuneCapable()) {
                nodes.add(s);
            } else {
                lines.add(s);
            }
        }
    }

    /**
     * Returning false keeps the game running while the picker is open.
     */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics gg, int mx, int my, float pt) {
        Minecraft mc = Minecraft.m_91087_();
        // With no player nothing is drawn.
        if (mc.f_91074_ == null) return;

        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof ChalkItem chalk)) {
            this.m_7379_(); // Закрываем, если предмет куда-то делся
            return;
        }

        // The selected index is compared in `drawCategory` against `offsetIdx + i` to give one
        // cell the green border.
        int selIdx = chalk.getSelectedIndex(held);

        // 1. Вычисляем базовые размеры
        colW = COLS * CELL + (COLS - 1) * GAP + PADDING * 2; // 156 пикселей
        // Example: five shapes give ceil(5/4) = 2 rows, so 2*36 + 16 + 20 = 108 pixels.
        linesH = getPanelHeight(lines.size());
        specialsH = getPanelHeight(specials.size());
        nodesH = getPanelHeight(nodes.size());

        // Two 156-pixel columns plus an 8-pixel gap make 320.
        totalW = colW * 2 + PADDING;
        int rightH = specialsH + PADDING + nodesH;
        // The right column stacks specials above nodes, and the taller column sets the shared
        // height.
        totalH = Math.max(linesH, rightH);

        // Добавляем запас для текста названия шейпа снизу
        int totalHWithText = totalH + 20;

        // 2. Масштабирование под размер экрана
        scaleFactor = 1.0f;

        // Если размер всех паелей + текст больше, чем экран, рассчитываем масштаб
        if (totalW > this.f_96543_ || totalHWithText > this.f_96544_) {
            // The scale is only computed when the layout is too big, so it never enlarges.
            // Example: a 300-pixel-wide screen and totalW 320 give 300/340 ≈ 0.88 horizontally,
            // and the smaller of the two ratios wins.
            float scaleX = (float) this.f_96543_ / (totalW + 20); // +20 для боковых отступов
            float scaleY = (float) this.f_96544_ / (totalHWithText + 20); // +20 для вертикальных отступов

            // Берем самое жесткое ограничение
            scaleFactor = Math.min(scaleX, scaleY);
        }

        // The scale is pushed onto the pose stack here and popped before `super` renders, so only
        // this screen's own drawing is scaled.
        PoseStack pose = gg.m_280168_();
        pose.m_85836_();
        pose.m_85841_(scaleFactor, scaleFactor, 1.0f);

        // 3. Заранее корректируем координаты мыши с учетом масштаба
        int scaledMx = (int) (mx / scaleFactor);
        // Mouse coordinates are divided by the same factor, so hover tests compare against
        // unscaled layout positions.
        int scaledMy = (int) (my / scaleFactor);

        // 4. Вычисляем центрированные координаты для отрисовки в трансформированном пространстве
        startX = (int)(this.f_96543_ / scaleFactor / 2.0f - totalW / 2);

        // startY учитывает высоту панели + текст, чтобы отцентрировать ВСЁ окно
        startY = (int)(this.f_96544_ / scaleFactor / 2.0f - totalHWithText / 2);

        // Each column is centred vertically within `totalH`. Example: linesH 108 and totalH 200
        // give an offset of 46.
        linesX = startX;
        linesY = startY + (totalH - linesH) / 2;

        // The right column starts one column width plus the gap to the right.
        specialsX = startX + colW + PADDING;
        specialsY = startY + (totalH - rightH) / 2;

        nodesX = specialsX;
        nodesY = specialsY + specialsH + PADDING;

        // --- НАЧАЛО ОТРИСОВКИ ---
        ChalkLineShape hoveredShape = null;

        // Index offsets must match `findCellAt`: lines start after the specials, and nodes start
        // after specials plus lines. The panels do not overlap, so at most one panel reports a
        // hovered shape.
        ChalkLineShape hLines = drawCategory(gg, linesX, linesY, colW, linesH, Component.m_237115_("gui.echoesofadventure_runixmatrix.category.lines"), lines, specials.size(), selIdx, scaledMx, scaledMy, "line");
        if (hLines != null) hoveredShape = hLines;

        ChalkLineShape hSpecials = drawCategory(gg, specialsX, specialsY, colW, specialsH, Component.m_237115_("gui.echoesofadventure_runixmatrix.category.specials"), specials, 0, selIdx, scaledMx, scaledMy, "special");
        if (hSpecials != null) hoveredShape = hSpecials;

        ChalkLineShape hNodes = drawCategory(gg, nodesX, nodesY, colW, nodesH, Component.m_237115_("gui.echoesofadventure_runixmatrix.category.nodes"), nodes, specials.size() + lines.size(), selIdx, scaledMx, scaledMy, "node");
        if (hNodes != null) hoveredShape = hNodes;

        // Подсказка под окном
        if (hoveredShape != null) {
            // The translation key is built from the hovered shape's `m_7912_` string, the same
            // string used for its texture path.
            Component translatedName = Component.m_237115_("shape.echoesofadventure_runixmatrix." + hoveredShape.m_7912_());
            // Текст рисуется прямо под блоком панелей
            gg.m_280653_(this.f_96547_, translatedName, startX + totalW / 2, startY + totalH + 6, 0xFFDDDDFF);
        }

        // The pose is popped before `super` so the base screen's widgets draw unscaled with the
        // raw mouse position.
        pose.m_85849_();
        super.m_88315_(gg, mx, my, pt);
    }

    /**
     * Draws a panel frame, a title band and a grid of textured cells, and returns the shape under
     * the mouse or null. Mouse coordinates must already be scaled.
     */
    private ChalkLineShape drawCategory(GuiGraphics g, int px, int py, int w, int h, Component title,
                                        List<ChalkLineShape> items, int offsetIdx, int selIdx, int mx, int my, String texFolder) {
        g.m_280509_(px, py, px + w, py + h, 0xFF2A3A5A);
        g.m_280509_(px + 1, py + 1, px + w - 1, py + h - 1, 0xDD111122);
        g.m_280509_(px + 1, py + 1, px + w - 1, py + 18, 0xEE0D0D1A);

        g.m_280653_(this.f_96547_, title, px + w / 2, py + 5, 0xFF4CC9F0);

        ChalkLineShape hoveredItem = null;

        for (int i = 0; i < items.size(); ++i) {
            int col = i % COLS;
            int row = i / COLS;
            int cx = px + PADDING + col * (CELL + GAP);
            // The 14-pixel offset clears the title band; this cell formula is repeated in
            // `findCellInPanel`, so both must change together.
            int cy = py + PADDING + 14 + row * (CELL + GAP);

            boolean hov = mx >= cx && mx < cx + CELL && my >= cy && my < cy + CELL;
            boolean sel = selIdx == offsetIdx + i;

            if (hov) hoveredItem = items.get(i);

            // The selected cell's border takes priority over the hover border.
            int borderColor = sel ? 0xFF2DC653 : (hov ? 0xFF4CC9F0 : 0xFF2A3A5A);
            g.m_280509_(cx - 1, cy - 1, cx + CELL + 1, cy + CELL + 1, borderColor);
            g.m_280509_(cx, cy, cx + CELL, cy + CELL, 0xEE0D0D1A);

            ResourceLocation tex = new ResourceLocation("echoesofadventure_runixmatrix",
                    "textures/block/" + texFolder + "/" + items.get(i).m_7912_() + ".png");
            g.m_280163_(tex, cx, cy, 0f, 0f, CELL, CELL, CELL, CELL);
        }

        return hoveredItem;
    }

    /**
     * Panels have at least one row, so an empty list still gets a 56-pixel-high box.
     */
    private int getRows(int size) { return Math.max(1, (int) Math.ceil(size / (double) COLS)); }
    private int getPanelHeight(int size) { return getRows(size) * (CELL + GAP) + PADDING * 2 + 20; }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return false;

        ItemStack held = mc.f_91074_.m_21205_();
        if (held.m_41720_() instanceof ChalkItem chalk) {
            // Переводим координаты клика в трансформированное пространство окна через scaleFactor
            int scaledMx = (int) (mx / scaleFactor);
            int scaledMy = (int) (my / scaleFactor);

            int idx = findCellAt(scaledMx, scaledMy);
            // A hit updates the held chalk locally, tells the server, then closes the screen.
            if (idx >= 0) {
                chalk.setSelectedIndex(held, idx);
                syncShapeToServer(idx);
                this.m_7379_();
                return true;
            }
            // A click outside every cell goes to the base screen and leaves the picker open.
            return super.m_6375_(mx, my, btn); // Передаем клик остальным виджетам
        }
        // Without chalk in hand the click is ignored and the screen stays open.
        return false;
    }

    // Принимает скорректированные координаты и возвращает общий индекс шейпа
    private int findCellAt(int mx, int my) {
        // 1. Линии
        int idx = findCellInPanel(mx, my, linesX, linesY, lines, specials.size());
        if (idx != -1) return idx;

        // 2. Спецшейпы (оффсет = 0)
        idx = findCellInPanel(mx, my, specialsX, specialsY, specials, 0);
        if (idx != -1) return idx;

        // 3. Узлы (оффсет = количеству спецшейпов + линий)
        idx = findCellInPanel(mx, my, nodesX, nodesY, nodes, specials.size() + lines.size());
        return idx;
    }

    /**
     * Returns the first cell whose 32-pixel box contains the point, shifted by the panel's offset,
     * or -1 when none does.
     */
    private int findCellInPanel(int mx, int my, int px, int py, List<ChalkLineShape> items, int offset) {
        for (int i = 0; i < items.size(); ++i) {
            int col = i % COLS;
            int row = i / COLS;
            int cx = px + PADDING + col * (CELL + GAP);
            int cy = py + PADDING + 14 + row * (CELL + GAP);

            // Точная проверка попадания (Hitbox)
            if (mx >= cx && mx < cx + CELL && my >= cy && my < cy + CELL) {
                return offset + i; // Вернем общий ID для ChalkItem.setSelectedIndex
            }
        }
        return -1;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Pressing the key that opens the picker closes it again.
        if (key == KeyBindings.OPEN_SHAPE_SELECTOR.getKey().m_84873_()) { this.m_7379_(); return true; }
        return super.m_7933_(key, scan, mods);
    }

    /**
     * Only the global index is sent; the request is named `SET_CHALK_SHAPE`.
     */
    private static void syncShapeToServer(int idx) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("shapeIdx", idx);
        NetworkHandler.sendToServer(new UniversalRequestPacket(
                "echoesofadventure_runixmatrix", "SET_CHALK_SHAPE", tag));
    }
}
