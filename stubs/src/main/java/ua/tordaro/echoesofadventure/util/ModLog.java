// Stand-in for the maker's library (echoesofadventure), not its code: the members the mod calls, in plain form.
package ua.tordaro.echoesofadventure.util;

import java.io.PrintStream;

/** Logs with {} placeholders; a Throwable after the last placeholder's argument is printed with its trace. Debug is off. */
public final class ModLog {
    private ModLog() {}

    public static void debug(ModType type, String msg, Object... args) {}

    public static void info(ModType type, String msg, Object... args) { log(System.out, "INFO", type, msg, args); }

    public static void error(ModType type, String msg, Object... args) { log(System.err, "ERROR", type, msg, args); }

    private static void log(PrintStream out, String level, ModType type, String msg, Object[] args) {
        StringBuilder sb = new StringBuilder("[" + level + "] [" + type + "] ");
        int used = 0, from = 0, at;
        while ((at = msg.indexOf("{}", from)) >= 0 && used < args.length) {
            sb.append(msg, from, at).append(args[used++]);
            from = at + 2;
        }
        sb.append(msg.substring(from));
        out.println(sb);
        if (used < args.length && args[args.length - 1] instanceof Throwable t) t.printStackTrace(out);
    }
}
