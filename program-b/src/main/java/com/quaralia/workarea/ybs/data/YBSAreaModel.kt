/*
 * Holds a mutable name and value pair as two plain strings.
 */
package com.quaralia.workarea.ybs.data

data class YBSAreaModel (
  var name: String,
  var value: String
)
