/*
 * Common contract for loaded context entries, each reporting its type string.
 */
package ua.tordaro.echoesofadventure_runixmatrix.datapack.data;

public interface ContextData {
    String getType();
}
