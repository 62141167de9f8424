/*
 * Checks the picture, conversion, upload and firmware rules behind the screen jobs under
 * Robolectric, writing real files into the app's cache directory. The picture helper encodes blank
 * images with ImageIO, so the validators and the converter read genuine PNG, JPEG and GIF data.
 * The upload test drives ShowDeviceModelImpl against ScreenRig's simulated screen. It goes from
 * disconnected to connected and changes the screen's free storage between attempts.
 * ScreenRig.finish runs after every test, so one test's screen state never reaches the next.
 */
package com.selviro.nankasound.screen

import com.selviro.nankasound.idle
import com.selviro.nankasound.images.ConvertResult
import com.selviro.nankasound.images.ImageValidator
import com.selviro.nankasound.images.JLImageConverter
import com.selviro.nankasound.images.JLImageConverter.ChipType
import com.selviro.nankasound.images.JLImageConverter.ImageFormat
import com.selviro.nankasound.images.JLImageConverter.PackType
import com.selviro.nankasound.images.WatchFaceCallback
import com.selviro.nankasound.model.ShowDeviceModel
import com.selviro.nankasound.model.ShowDeviceModelImpl
import com.selviro.nankasound.manager.ShowBleManager
import com.selviro.nankasound.model.OtaInfo
import com.selviro.nankasound.screen.ScreenRig.waitFor
import com.selviro.nankasound.viewmodel.BtUpgradeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam

/** The rules the screen jobs rest on: which pictures pass, how they are converted, how uploads fail. */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {

    /**
     * A getter, so the cache directory is looked up on the running test's application each time
     * instead of being captured once.
     */
    private val dir get() = RuntimeEnvironment.getApplication().cacheDir

    @After
    fun tearDown() = ScreenRig.finish()

    /**
     * Writes a blank black w x h RGB picture under name and returns its path. The extension picks
     * the ImageIO writer, with jpg mapped to the jpeg format name. Only the jpg calls pass
     * progressive.
     */
    private fun picture(name: String, w: Int, h: Int, progressive: Boolean = false): String {
        val file = File(dir, name)
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val format = name.substringAfterLast('.').let { if (it == "jpg") "jpeg" else it }
        // next() throws when ImageIO has no writer for the format, so only extensions with a
        // registered writer work here.
        val writer = ImageIO.getImageWritersByFormatName(format).next()
        val param = writer.defaultWriteParam
        if (progressive) param.progressiveMode = ImageWriteParam.MODE_DEFAULT
        ImageIO.createImageOutputStream(file).use { out ->
            writer.output = out
            // No stream or image metadata is given, so everything except param comes from the
            // writer's defaults.
            writer.write(null, IIOImage(image, null, null), param)
        }
        return file.path
    }

    /**
     * Native graphics mode gives this test Robolectric's real graphics stack instead of its legacy
     * shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun picturesAreCheckedForSizeDimensionsAndFormat() {
        // 500x400 is within a 500x500 limit and passes, reporting its own size. At 501 wide, one
        // pixel over, it is refused with a message naming both sizes.
        val ok = ImageValidator.validateImage(picture("ok.png", 500, 400), 500, 500)
        assertTrue(ok.isValid)
        assertEquals(listOf(500, 400), listOf(ok.width, ok.height))
        val wide = ImageValidator.validateImage(picture("wide.png", 501, 10), 500, 500)
        assertFalse(wide.isValid)
        assertEquals("图片尺寸(501x10)超过限制(500x500)", wide.errorMessage)
        // A file of 1 MB plus one byte of zeros is refused with the size message, whatever its
        // extension says.
        val big = File(dir, "big.png").apply { writeBytes(ByteArray(1024 * 1024 + 1)) }
        assertEquals("文件过大，建议小于1MB", ImageValidator.validateImage(big.path, 500, 500).errorMessage)
        // A small file that is no picture is refused, not passed at -1 x -1.
        val text = File(dir, "note.png").apply { writeText("not a picture") }
        assertFalse(ImageValidator.validateImage(text.path, 500, 500).isValid)

        // Only the baseline JPEG passes. A progressive JPEG and a PNG are both refused.
        assertTrue(ImageValidator.validateJpgFormat(picture("base.jpg", 40, 40)))
        assertFalse(ImageValidator.validateJpgFormat(picture("prog.jpg", 40, 40, progressive = true)))
        assertFalse(ImageValidator.validateJpgFormat(picture("still.png", 40, 40)))

        // The single-frame GIF gets formatValid 0 and the size read from the file. An existing
        // file that is not a GIF gets 1.
        val gif = ImageValidator.validateGifFormat(picture("anim.gif", 240, 120))
        assertTrue(gif.isValid)
        assertEquals(listOf(0, 240, 120), listOf(gif.formatValid, gif.width, gif.height))
        assertEquals(1, ImageValidator.validateGifFormat(picture("not.png", 4, 4)).formatValid)
        // A missing file leaves the format unchecked (-1), which ends an upload before the still checks.
        assertEquals(-1, ImageValidator.validateGifFormat(File(dir, "gone.gif").path).formatValid)
    }

    @Test
    fun conversionPicksTheChipsAlgorithmAndReportsBadInput() {
        // One converter serves both the algorithm table and the two conversions below.
        val converter = JLImageConverter()
        // Packed RGB, packed ARGB, unpacked RGB, unpacked ARGB.
        val algorithms = { chip: ChipType ->
            listOf(PackType.PACKED, PackType.UNPACKED).flatMap { pack -> listOf(ImageFormat.RGB, ImageFormat.ARGB).map { converter.getAlgorithm(chip, it, pack) } }
        }
        // AC707N maps to 5, 6, 7, 8 and JL701N to 1, 2, 3, 4 in the order above. AC695N gets 0 for
        // every combination.
        assertEquals(listOf(5, 6, 7, 8), algorithms(ChipType.AC707N))
        assertEquals(listOf(1, 2, 3, 4), algorithms(ChipType.JL701N))
        assertEquals(listOf(0, 0, 0, 0), algorithms(ChipType.AC695N))

        // The callback keeps the last failure code and the output path of the last success.
        // Success arrives later, hence the waitFor below.
        var failure = 0
        var written: String? = null
        val callback = object : JLImageConverter.ConvertCallback {
            override fun onConvertStart(inputPath: String) {}
            override fun onConvertSuccess(result: ConvertResult?, outputPath: String) { written = outputPath }
            override fun onConvertFailed(errorCode: Int, errorMsg: String) { failure = errorCode }
        }
        // With a missing input, the short overload has already reported -2 by the time it returns.
        converter.convertImage(File(dir, "none.png").path, File(dir, "none.res").path, callback)
        assertEquals(-2, failure)
        val out = File(dir, "bg_jl.res").path
        // Unpacked ARGB on AC707N selects algorithm 8. The file is written asynchronously, so the
        // test waits for the success callback before reading it.
        converter.convertImage(picture("bg.png", 8, 4), out, ChipType.AC707N, ImageFormat.ARGB, PackType.UNPACKED, callback)
        waitFor { written == out }
        // Algorithm, width and height head the file; unpacked ARGB keeps 3 bytes a pixel.
        val bytes = File(out).readBytes()
        // The header is algorithm 8, then width 0,8 and height 0,4 as two-byte big-endian values.
        assertEquals(listOf(8, 0, 8, 0, 4), bytes.take(5).map { it.toInt() })
        // 5 header bytes plus 8 x 4 pixels x 3 bytes gives 101 bytes.
        assertEquals(5 + 8 * 4 * 3, bytes.size)
    }

    /**
     * Records only the upload failure message and whether the upload completed. The generation and
     * progress callbacks do nothing.
     */
    private class Outcome : WatchFaceCallback {
        var error: String? = null
        var completed = false
        override fun onWatchFaceGenerated(filePath: String?) {}
        override fun onWatchFaceGenerationFailed(error: String?) {}
        override fun onUploadStarted() {}
        override fun onUploadProgress(progress: Int) {}
        override fun onUploadCompleted() { completed = true }
        override fun onUploadFailed(error: String?) { this.error = error }
    }

    @Test
    fun uploadsFailWhenTheScreenIsAwayFullOrTheFileMissing() {
        val screen = ScreenRig.screen()
        val model = ShowDeviceModelImpl()
        // 5000 bytes of index x 7 truncated to a byte, a pattern the stored copy can be compared
        // against byte for byte.
        val face = File(dir, "face.bin").apply { writeBytes(ByteArray(5000) { (it * 7).toByte() }) }
        // Each attempt gets a fresh Outcome and sends the path to id 998 on the rig's BLE address.
        val upload = { file: File -> Outcome().also { model.startUpload(ScreenRig.BLE_MAC, file.path, 998, it) } }
        try {
            // Before any connect, the upload fails with the not-connected message.
            val away = upload(face)
            waitFor { away.error != null }
            assertEquals("Device not connected", away.error)

            model.connectDevice(ScreenRig.BLE_MAC, object : ShowDeviceModel.IResultCallBack {
                override fun onSuccess() {}
                override fun onFail() {}
            })
            // The test waits until the manager reports the link, then lets 2.5 s of looper time
            // pass before the next upload.
            waitFor { ShowBleManager.getInstance().isBleConnected(ScreenRig.BLE_MAC) }
            idle(2500)
            val missing = upload(File(dir, "gone.bin"))
            waitFor { missing.error != null }
            assertEquals("File not found", missing.error)

            // 4000 bytes free is less than the 5000-byte file, so the upload is refused and
            // nothing is stored.
            screen.storage = 4000
            val full = upload(face)
            waitFor { full.error != null }
            assertEquals("Insufficient storage space on device", full.error)
            assertTrue(screen.faces.isEmpty())

            // 8000 bytes is enough. The screen ends up holding id 998 with exactly the file's
            // bytes.
            screen.storage = 8000
            val fits = upload(face)
            waitFor { fits.completed && screen.faces.containsKey(998) }
            assertTrue(screen.faces[998]!!.contentEquals(face.readBytes()))
        } finally {
            // Cleanup runs even when an assertion above fails.
            model.onClean()
        }
    }

    @Test
    fun onlyANewerFirmwareIsOffered() {
        val model = BtUpgradeViewModel()
        // Builds an OtaInfo from the installed and the server version. 1.2 to 1.10 is offered, so
        // parts compare as numbers (10 > 2), not as text. 1.2 against 1.2.0 counts as equal. An
        // older server version, an empty current version or a null server version offers nothing.
        val offer = { current: String?, server: String? -> model.isNeedUpgrade(OtaInfo().apply { version = current; upgradableVersion = server }) }
        assertTrue(offer("0.2", "1.0.9"))
        assertTrue(offer("1.2", "1.10"))
        assertFalse(offer("1.2", "1.2.0"))
        assertFalse(offer("2.0", "1.9.9"))
        assertFalse(offer("", "1.0"))
        assertFalse(offer("1.0", null))
    }
}
