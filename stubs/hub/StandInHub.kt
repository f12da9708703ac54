/**
 * Stand-in for the hub server (the app's https://hub.example/MobileApi/<action>), which can't be had
 * here. An HTTPS server on loopback with its own self-signed certificate (made once per process by
 * the JDK's keytool), doing the hub's work in memory: RegisterInstallation stores the installation
 * and its public key, UpdateFirebaseInstanceId records the token, InitiateProductActivation hands
 * out a code with an expiry, Activation/Status answers IsActivated and Credentials encrypted
 * (RSA-OAEP) for the installation's key once the code is activated, 410 once it expired,
 * Activation/AcknowledgeReceipt takes the acknowledgement. Status and AcknowledgeReceipt identify
 * the installation by its InstallationId, RequestId and Signature headers.
 *
 * API for the runner and the tests:
 *   val hub = StandInHub.start()              // free loopback port; start(Duration) sets the codes' lifetime
 *   System.setProperty("hub.address", hub.address)   // the app's hub-address setting ("localhost:PORT")
 *   hub.trust()                               // the JVM's HTTPS trusts the hub's certificate, as a device trusts its hub
 *   hub.activate(code)                        // a user entering the code in the portal
 *   hub.server                                // the HttpsServer itself, where a test adds a route of its own
 *   hub.stop()
 */
package hub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.X509Certificate
import java.security.spec.X509EncodedKeySpec
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class StandInHub private constructor(private val activationLifetime: Duration) {

    class Installation(val id: UUID, val publicKey: PublicKey, var firebaseInstanceId: String, val name: String)

    class Activation(val installationId: UUID, val code: String, val expires: Instant) {
        @Volatile var activated = false
        @Volatile var acknowledged = false
    }

    val installations = ConcurrentHashMap<UUID, Installation>()
    val activations = ConcurrentHashMap<String, Activation>()

    private val random = SecureRandom()
    val server: HttpsServer = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val address: String get() = "localhost:" + server.address.port

    fun trust() = HttpsURLConnection.setDefaultSSLSocketFactory(trustContext.socketFactory)

    fun stop() = server.stop(0)

    /** Activates the code as a user entering it in the portal; false for an unknown or expired code. */
    fun activate(code: String): Boolean {
        val activation = activations[code] ?: return false
        if (Instant.now().isAfter(activation.expires)) return false
        activation.activated = true
        return true
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val request = if (exchange.requestMethod == "GET") JsonObject(emptyMap())
                else Json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
            answer(exchange, request)
        } catch (e: Exception) {
            400 to null
        }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
        exchange.close()
    }

    private fun answer(exchange: HttpExchange, request: JsonObject): Pair<Int, JsonObject?> {
        fun field(name: String) = request[name]?.jsonPrimitive?.content
        fun installation(id: String?) = id?.let { installations[UUID.fromString(it)] }
        return when (exchange.requestURI.path) {
            "/MobileApi/RegisterInstallation" -> {
                val installation = Installation(UUID.randomUUID(), readPem(field("RsaPublicKey")!!),
                    field("FirebaseInstanceId")!!, field("DeviceModelName")!!)
                installations[installation.id] = installation
                200 to JsonObject(mapOf("InstallationId" to JsonPrimitive(installation.id.toString())))
            }
            "/MobileApi/UpdateFirebaseInstanceId" -> {
                val installation = installation(field("InstallationId")) ?: return 404 to null
                installation.firebaseInstanceId = field("FirebaseInstanceId")!!
                200 to null
            }
            "/MobileApi/InitiateProductActivation" -> {
                val installation = installation(field("InstallationId")) ?: return 404 to null
                val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
                val activation = Activation(installation.id, code, Instant.now().plus(activationLifetime))
                activations[code] = activation
                200 to JsonObject(mapOf("ActivationCode" to JsonPrimitive(code), "Expires" to JsonPrimitive(activation.expires.toString())))
            }
            "/MobileApi/Activation/Status" -> {
                val installation = identify(exchange) ?: return 401 to null
                val activation = activations.values.filter { it.installationId == installation.id }
                    .maxByOrNull { it.expires } ?: return 404 to null
                if (activation.activated) {
                    val credentials = JsonObject(mapOf(
                        "LoginUrl" to JsonPrimitive(encrypt(installation, "https://$address/Portal/Login?installation=${installation.id}")),
                        "AuthorizationToken" to JsonPrimitive(encrypt(installation, token()))))
                    200 to JsonObject(mapOf("IsActivated" to JsonPrimitive(true), "Credentials" to credentials))
                } else if (Instant.now().isAfter(activation.expires)) {
                    410 to null
                } else {
                    200 to JsonObject(mapOf("IsActivated" to JsonPrimitive(false), "Credentials" to JsonNull))
                }
            }
            "/MobileApi/Activation/AcknowledgeReceipt" -> {
                val installation = identify(exchange) ?: return 401 to null
                val activation = activations.values.firstOrNull { it.installationId == installation.id && it.activated }
                    ?: return 404 to null
                activation.acknowledged = true
                200 to null
            }
            else -> 404 to null
        }
    }

    /** The installation whose key signed the RequestId header, or null. */
    private fun identify(exchange: HttpExchange): Installation? {
        val headers = exchange.requestHeaders
        val installation = headers.getFirst("InstallationId")?.let { installations[UUID.fromString(it)] } ?: return null
        val requestId = headers.getFirst("RequestId") ?: return null
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(installation.publicKey)
        verifier.update(requestId.toByteArray(Charsets.UTF_8))
        return if (verifier.verify(Base64.getDecoder().decode(headers.getFirst("Signature") ?: ""))) installation else null
    }

    private fun encrypt(installation: Installation, text: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, installation.publicKey)
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    private fun token() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also { random.nextBytes(it) })

    private fun readPem(pem: String): PublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(
        Base64.getMimeDecoder().decode(pem.replace(Regex("-----(BEGIN|END) PUBLIC KEY-----"), ""))))

    companion object {
        private const val PASSWORD = "stand-in"

        /** The hub's key and self-signed certificate for localhost and 127.0.0.1, made once per process. */
        private val keyStore: KeyStore by lazy {
            val dir = Files.createTempDirectory("hub").toFile()
            val file = File(dir, "hub.p12")
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "hub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { "keytool failed: $output" }
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
                .also { dir.deleteRecursively() }
        }

        val certificate: X509Certificate get() = keyStore.getCertificate("hub") as X509Certificate

        /** A TLS context that trusts the hub's certificate alone. */
        private val trustContext: SSLContext by lazy {
            val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("hub", certificate) }
            val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
            SSLContext.getInstance("TLS").apply { init(null, trustManagers.trustManagers, null) }
        }

        @JvmStatic
        @JvmOverloads
        fun start(activationLifetime: Duration = Duration.ofMinutes(10)): StandInHub {
            val hub = StandInHub(activationLifetime)
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, PASSWORD.toCharArray()) }
            val context = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
            hub.server.httpsConfigurator = HttpsConfigurator(context)
            hub.server.createContext("/") { hub.handle(it) }
            hub.server.start()
            return hub
        }
    }
}
