/*
 * Declares an empty public class b with no members, constructor parameters or supertypes.
 */
package kotlinx.coroutines.test

class b
