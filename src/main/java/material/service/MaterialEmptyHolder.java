package material.service;

public final class MaterialEmptyHolder {
}
