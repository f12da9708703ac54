package app.security

/**
 * Format of the installation's private key as the hub receives it.
 */
enum class KeyFormat {
    PEM,
    XML
}
