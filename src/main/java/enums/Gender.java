package enums;

/**
 * A user's gender as UserBase.eGender carries it.
 */
public enum Gender {
    DEFAULT(0);

    private final int value;

    Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
