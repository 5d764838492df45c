/*
 * Declares setting a text and an optional confirm callback.
 */
package popup.callback

interface TitleListener {
  fun setText2(text: CharSequence?)

  fun setOnConfirm(onConfirm: (() -> Unit)?)
}
