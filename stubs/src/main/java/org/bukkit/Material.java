// Stand-in for the Paper server: the blocks and items the plug-in and the stand-in's worlds use.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), BEDROCK(true), GRASS_BLOCK(true), NETHERRACK(true), END_STONE(true),
    WATER(false), LAVA(false), POWDER_SNOW(false), FIRE(false), SOUL_FIRE(false),
    CACTUS(true), MAGMA_BLOCK(true), CAMPFIRE(true), SOUL_CAMPFIRE(true), LADDER(false), SCAFFOLDING(true),
    COMPASS(false), RECOVERY_COMPASS(false), LIME_DYE(false), GRAY_DYE(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
