package com.belnetia.pov.model;

/**
 * The fan's shader mask: the mode, a white background, the inner and blur lengths, and an angle
 * and a distance for each side. Angles count 2048 to the turn.
 */
public class ShaderConfig {
    private int shaderMode;
    private int whiteBackground;
    private int inner;
    private int blur;
    private int topAngle;
    private int topDistance;
    private int bottomAngle;
    private int bottomDistance;
    private int leftAngle;
    private int leftDistance;
    private int rightAngle;
    private int rightDistance;

    public int getShaderMode() {
        return shaderMode;
    }

    public int getWhiteBackground() {
        return whiteBackground;
    }

    public void setWhiteBackground(int whiteBackground) {
        this.whiteBackground = whiteBackground;
    }

    public int getInner() {
        return inner;
    }

    public int getBlur() {
        return blur;
    }

    public int getTopAngle() {
        return topAngle;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public int getBottomAngle() {
        return bottomAngle;
    }

    public int getBottomDistance() {
        return bottomDistance;
    }

    public int getLeftAngle() {
        return leftAngle;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getRightAngle() {
        return rightAngle;
    }

    public int getRightDistance() {
        return rightDistance;
    }
}
