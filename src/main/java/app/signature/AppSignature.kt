/*
 * Builds a colon-joined string of Base64 SHA-1 digests, one for each signing certificate the
 * package manager reports for the running app. It returns an empty string when the package lookup
 * or the algorithm lookup fails.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {
    /**
     * Get the current application signature
     * @return signature
     */
    @JvmStatic
    fun computeSha1Signatures(ctx: Context): String {
        try {
            val info = ctx.packageManager.getPackageInfo(
                ctx.packageName, PackageManager.GET_SIGNATURES
            )
            val signLast = StringBuilder()
            // Yes, apps can include multiple signatures.
            val sha = MessageDigest.getInstance("SHA1")
            for (signature in info.signatures) {
                sha.update(signature.toByteArray())
                // digest() resets the MessageDigest, so each certificate is hashed on its own, and
                // Base64.DEFAULT ends each 28-character encoding with a newline.
                signLast.append(Base64.encodeToString(sha.digest(), Base64.DEFAULT))
                signLast.append(":")
            }

            if (signLast.isNotEmpty()) {
                // Drops the trailing colon, so two signatures give A, newline, colon, B, newline.
                signLast.setLength(signLast.length - 1)
            }
            return signLast.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
