/*
 * Applies text debug commands of the form name@payload to a local effect directory. Name commands
 * set effectName and clear the directory when the name changes. Data commands write the payload,
 * raw or Base64-decoded, to a file named from effectName or from the command, and report the
 * written path in an EffectResult. Every file goes through fileInTargetDir, so a name that
 * resolves outside the directory makes handleCommand return null, as does an unknown command.
 */
package effect.debug

import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.log.MLog
import app.sdk.api.util.FileUtils
import java.io.File
import java.nio.charset.Charset

class EffectCommandHandler(
    private var targetEffectDir: String
)
{
    private val logTag: String = "OfDebugClient"

    var effectName: String = ""

    private fun fileInTargetDir(name: String): File?
    {
        // Canonical paths resolve '..' and links; with targetEffectDir /fx, the name ../x gives
        // /x, which lacks the /fx/ prefix, so null is returned.
        val basePath = File(targetEffectDir).canonicalPath
        val file = File(targetEffectDir, name)
        val filePath = file.canonicalPath
        return if (filePath.startsWith(basePath + File.separator)) file else null
    }

    fun handleCommand(cmd: String): EffectResult?
    {
        MLog.info(logTag, "receive [cmd:%s]", cmd)
        val pathFile = File(targetEffectDir)
        // Recreated on every command because a name change deletes it.
        if (!pathFile.exists()) pathFile.mkdirs()

        // Expects "name@payload"; without '@' texts[1] throws, and the payload is everything after
        // the first '@'.
        val texts = cmd.split("@", limit = 2)
        val cmdName = texts[0]
        val payload = texts[1]
        if (cmdName == "effect_name" || cmdName == "game_name")
        {
            // Resending the same name keeps the files already written.
            if (effectName != payload)
            {
                effectName = payload
                File(targetEffectDir).also {
                    if (it.exists()) it.deleteRecursively()
                }
            }
            return EffectResult(cmdName, "text").apply {
                content = payload
            }
        }
        if (cmdName == "effect_data")
        {
            // Any earlier file is deleted before the new bytes are written.
            val ofFile = (fileInTargetDir("$effectName.ofeffect") ?: return null).also {
                if (it.exists()) it.delete()
            }
            FileUtils.writeBytes(ofFile, payload.toByteArray(Charset.forName("UTF-8")), false, true)
            return EffectResult(cmdName, "json").apply {
                this.path = ofFile.absolutePath
            }
        }
        if (cmdName == "effect_data_base64")
        {
            val ofFile = (fileInTargetDir("$effectName.ofeffect") ?: return null).also {
                if (it.exists()) it.delete()
            }
            FileUtils.writeBytes(ofFile, Base64Utils.decode(payload, 0), false, true)
            return EffectResult(cmdName, "base64").apply {
                this.path = ofFile.absolutePath
            }
        }
        if (cmdName == "game_data_base64")
        {
            val ofFile = (fileInTargetDir("$effectName.ofgame") ?: return null).also {
                if (it.exists()) it.delete()
            }
            FileUtils.writeBytes(ofFile, Base64Utils.decode(payload, 0), false, true)
            return EffectResult(cmdName, "base64").apply {
                this.path = ofFile.absolutePath
            }
        }
        // Checked after the fixed names; the file name is the text between the first and second
        // '$', so file$a.png$x writes a.png.
        if (cmdName.contains("$"))
        {
            val fileName = cmdName.split("$")[1]
            val ofFile = (fileInTargetDir(fileName) ?: return null).also {
                if (it.exists()) it.delete()
                MLog.debug(logTag, "parse [file:${it.name}]")
            }
            FileUtils.writeBytes(ofFile, Base64Utils.decode(payload, 0), false, true)
            return EffectResult(cmdName, "base64").apply {
                this.path = ofFile.absolutePath
            }
        }

        return null
    }
}
