// Stand-in for the Paper server: the faces of a block the plug-in steps to.
package org.bukkit.block;

/**
 * Only UP and DOWN here; Bukkit also has the horizontal faces.
 */
public enum BlockFace {
    UP(1), DOWN(-1);

    private final int modY;

    BlockFace(int modY) {
        this.modY = modY;
    }

    public int getModY() {
        return modY;
    }
}
