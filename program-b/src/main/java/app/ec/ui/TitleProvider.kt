/*
 * Contract for objects that can supply a nullable title string.
 */
package app.ec.ui

interface TitleProvider {
  fun getTitle(): String?
}
