// Stand-in for Minecraft 1.20.1 (the host game), not the game's code: the members the mod calls, in plain form.
package net.minecraft.util;

import java.util.Random;

/** The game's random number source. */
public interface RandomSource {
    double m_188500_();

    double m_188583_();

    int nextInt(int bound);

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override public double m_188500_() { return random.nextDouble(); }
            @Override public double m_188583_() { return random.nextGaussian(); }
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
        };
    }
}
