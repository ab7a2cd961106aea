package model.asset;

/**
 * 标记接口.
 */
public interface AssetMarker {
}
