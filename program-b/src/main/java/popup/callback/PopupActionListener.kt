/*
 * Declares popup controls for title, subtitle, progress, reset and dismissal.
 */
package popup.callback

interface PopupActionListener {
  fun setTitle(title: CharSequence?)
  fun setSubtitle(subtitle: String?)

  fun reset()
  fun setProgress(progress: Float)

  fun dismiss()
}
