/*
 * Empty base class with no fields or methods of its own.
 */
package material.edit.helper.font;

public class BaseTask {
}
