/*
 * Declares an empty final class whose type parameter no member uses.
 */
package template.list.meta;

public final class TemplateListMeta<T> {
}
