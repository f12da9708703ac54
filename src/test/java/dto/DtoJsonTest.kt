package dto

import app.services.jsonNonStrict
import app.security.KeyFormat
import datetime.Timestamp
import java.security.KeyPairGenerator
import java.util.UUID
import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DtoJsonTest {
    @Suppress("UNCHECKED_CAST")
    private val credentialsSerializer = ActivationSuccessResultCredentials.ActivationSuccessResultCredentialsSerializer.INSTANCE
        as KSerializer<ActivationSuccessResultCredentials>
    private val id = UUID.fromString("123e4567-e89b-12d3-a456-426614174000")

    private fun <T> roundTrip(serializer: KSerializer<T>, value: T, vararg names: String) {
        val json = jsonNonStrict.encodeToString(serializer, value)
        assertEquals(names.toSet(), jsonNonStrict.parseToJsonElement(json).jsonObject.keys)
        assertEquals(value, jsonNonStrict.decodeFromString(serializer, json))
    }

    @Test
    fun eachDtoRoundTripsUnderItsFieldNames() {
        val credentials = ActivationSuccessResultCredentials(3, "url", "token")
        roundTrip(credentialsSerializer, credentials, "LoginUrl", "AuthorizationToken")
        roundTrip(ActivationStatusResult.serializer(), ActivationStatusResult(3, true, credentials), "IsActivated", "Credentials")
        roundTrip(InitiateProductActivationRequest.serializer(), InitiateProductActivationRequest(id), "InstallationId")
        roundTrip(InitiateProductActivationResult.serializer(),
            InitiateProductActivationResult(3, "AB12", Timestamp(Instant.parse("2030-01-02T03:04:05Z"))), "ActivationCode", "Expires")
        roundTrip(RegisterInstallationResult.serializer(), RegisterInstallationResult(1, id), "InstallationId")
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        // KeyFormat and ActivationMethod keep their defaults and are left out
        roundTrip(RegisterInstallationRequest.serializer(), RegisterInstallationRequest("fid", key, "Pixel"),
            "FirebaseInstanceId", "RsaPublicKey", "DeviceModelName")
        roundTrip(RegisterInstallationRequest.serializer(), RegisterInstallationRequest(31, "fid", key, "Pixel", KeyFormat.XML, "Push"),
            "FirebaseInstanceId", "RsaPublicKey", "DeviceModelName", "KeyFormat", "ActivationMethod")
        roundTrip(UpdateFirebaseInstanceIdRequest.serializer(), UpdateFirebaseInstanceIdRequest("fid", id), "FirebaseInstanceId", "InstallationId")
    }

    @Test
    fun nullCredentialsAndUnknownKeysAreRead() {
        val result = jsonNonStrict.decodeFromString(ActivationStatusResult.serializer(), """{"IsActivated":false,"Credentials":null,"Extra":1}""")
        assertEquals(false, result.isActivated)
        assertNull(result.credentials)
    }

    @Test(expected = MissingFieldException::class)
    fun missingRequiredFieldIsRefused() {
        jsonNonStrict.decodeFromString(credentialsSerializer, """{"LoginUrl":"url"}""")
    }
}
