/*
 * Declares an empty class whose only member is an empty companion object.
 */
package app.holder

class Defaults {
    companion object
}
