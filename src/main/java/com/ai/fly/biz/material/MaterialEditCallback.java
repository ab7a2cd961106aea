/*
 * Declares the cancel, confirm and close callbacks for a material edit.
 */
package com.ai.fly.biz.material;

public interface MaterialEditCallback {

    void onCancel();

    void onConfirm();

    void onClose();
}
