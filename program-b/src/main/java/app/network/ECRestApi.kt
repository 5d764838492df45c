package app.network

/**
 * The launcher's name for the mini-program REST service ([AppletApi]).
 */
typealias ECRestApi = AppletApi
