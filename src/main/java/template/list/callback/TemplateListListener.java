/*
 * Declares an empty interface that has no methods to implement.
 */
package template.list.callback;

public abstract interface TemplateListListener {
}
