package com.ralrimex.model;

/**
 * One action of an operation popup: its name and its image resource.
 */
public class Operate {
    private final String name;
    private final int image;

    public Operate(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
