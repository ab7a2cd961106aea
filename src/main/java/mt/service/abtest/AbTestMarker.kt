/*
 * Declares an empty marker interface with no members that types can implement as a tag.
 */
package mt.service.abtest

interface AbTestMarker
