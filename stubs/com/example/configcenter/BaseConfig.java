// Stands in for the config center: what a config is called and how it is read.
package com.example.configcenter;

public abstract class BaseConfig<T> {
    protected abstract T defaultValue();

    public abstract String getBssCode();

    public abstract String getName();

    public abstract DataParser<T> dataParser();
}
