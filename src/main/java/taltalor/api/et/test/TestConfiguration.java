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

    @Override
    public int hashCode() {
        // One hash code for all, as every configuration equals every other here; subclasses
        // that narrow equals stay consistent with it.
        return 0;
    }
}
