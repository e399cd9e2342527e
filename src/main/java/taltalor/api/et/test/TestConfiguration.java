package taltalor.api.et.test;

public abstract class TestConfiguration {

    @Override
    public String toString() {
        return "";
    }

    @Override
    public boolean equals(Object object) {
        // Every configuration equals every other, regardless of subclass or content.
        return object instanceof TestConfiguration;
    }
}
