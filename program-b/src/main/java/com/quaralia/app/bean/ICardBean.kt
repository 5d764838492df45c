/*
 * Card contract with non-null title, id and icon URL; implementations must be Serializable.
 */
package com.quaralia.app.bean

import java.io.Serializable

interface ICardBean : Serializable {
    fun getTitle(): String

    fun getId(): String

    fun getIconurl(): String
}
