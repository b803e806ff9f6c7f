package com.welroza.stylish.name.dp.maker;

/**
 * Holds only the ScalingLogic enum, and no scaling methods.
 */
public class ScalingUtilities {

    /**
     * Ways of scaling an image into a given size.
     */

    public enum ScalingLogic {
        CROP, FIT
    };

}
