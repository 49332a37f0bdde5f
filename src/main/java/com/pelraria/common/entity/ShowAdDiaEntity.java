package com.pelraria.common.entity;

/**
 * A reward to show in the ad reward dialog (published with event 36 after signing in): coins,
 * power, the count of the third kind, the dialog's ad slot, and its type ("2" the double button
 * is offered, "1" not).
 */
public class ShowAdDiaEntity {
    public final int bonus;
    public final int strength;
    public final int other;
    public final String position;
    public final String type;

    public ShowAdDiaEntity(int bonus, int strength, int other, String position, String type) {
        this.bonus = bonus;
        this.strength = strength;
        this.other = other;
        this.position = position;
        this.type = type;
    }
}
