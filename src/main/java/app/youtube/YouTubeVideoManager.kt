/*
 * Reads YouTube settings from a JSON file named after the region's YouTube configuration and
 * caches the parsed result in a companion field. All instances share that result until
 * clearSettings. Video ids for EKG, HeartGuide and the complete device come from per-language
 * maps, using the entry for the current language code or else the FALLBACK entry. Pairing videos
 * are looked up by phone brand or model through Build, and getVideoIdsForViewType combines these
 * lookups into one list per view type.
 */
package app.youtube

import android.os.Build
import app.locale.LocaleManager
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.parsers.youtubesettings.YouTubeSettingsParser
import com.elvodor.foresight.global.parsers.youtubesettings.model.PhoneBrandName
import com.elvodor.foresight.global.parsers.youtubesettings.model.YouTubeSettings

class YouTubeVideoManager {

  /**
   * Load settings from appropriate region's JSON file
   */
  private fun loadSettings(): YouTubeSettings {
    return YouTubeSettingsParser.parse(ForesightApplication.appContext, settingsFileName)
  }

  /**
   * Get current region's settings filename
   * Maps OCM region manager config to YouTube config file names
   */
  private val settingsFileName: String
    get() {
      // The file name is built only when settings are first loaded, so a region change takes
      // effect only after clearSettings.
      val videoConfig = RegionConfigManager.getYouTubeConfiguration()
      return "$videoConfig.json"
    }

  /**
   * Get cached settings or load from file
   */
  fun getSettings(): YouTubeSettings {
    // The cache lives in the companion object, so the first call on any instance parses the file
    // and later calls on every instance reuse it.
    if (cachedSettings == null) {
      cachedSettings = loadSettings()
    }
    return cachedSettings!!
  }

  /**
   * Get YouTube video URL
   */
  fun getVideoUrl(playlistId: String): String? {
    return getSettings().getYouTubeVideoUrl(playlistId)
  }

  /**
   * Get YouTube video IDs for the requested view type
   */
  fun getVideoIdsForViewType(videoViewType: String, youTubePhoneVideoIds: ArrayList<String>?) =
    ArrayList<String>().apply {
      // EKG view: the EKG video, then the complete video. Pairing view: the caller's ids, or none
      // if they are null. Any other type: the HeartGuide video (in Canada only when a HeartGuide
      // is configured), then the complete video, then the EKG video. Ids that resolve to null are
      // skipped.
      when (videoViewType) {
        "VIDEO_VIEW_TYPE_EKG" -> {
          getEkgVideoId()?.let { add(it) }
          getIxdadexCompleteVideoId()?.let { add(it) }
        }
        "VIDEO_VIEW_TYPE_PAIRING" -> youTubePhoneVideoIds?.let { addAll(it) }
        else -> {
          if (RegionConfigManager.isCanada()) {
            if (ConnectedDeviceRepository.hasHeartGuideConfigured()) {
              addHeartGuideVideo(this@apply)
            }
          } else {
            addHeartGuideVideo(this@apply)
          }
          getIxdadexCompleteVideoId()?.let { add(it) }
          getEkgVideoId()?.let { add(it) }
        }
      }
    }

  private fun addHeartGuideVideo(list: ArrayList<String>) {
    getHeartGuideVideoId()?.let {
      list.add(it)
    }
  }

  /**
   * Takes the first pairing entry whose modelNo equals or appears in Build.MODEL, or equals
   * Build.BRAND, and returns its id for the current language. There is no FALLBACK here, so a
   * missing language gives null.
   */
  fun getBrandVideoId(brandName: String): String? {
    val languageCode = LocaleManager.getCurrentLanguageCode()
    return getPairingVideos(brandName)?.find {
      Build.MODEL == it.modelNo || Build.MODEL.contains(it.modelNo) || Build.BRAND == it.modelNo
    }?.videoId?.get(languageCode)
  }

  /**
   * Get YouTube BrandModelName videoIds
   */
  private fun getBrandPhoneVideoIds(deviceModelName: String): ArrayList<String>? {
    // Returns null when the settings have no pairing list for the name. Otherwise, for each
    // pairing entry it adds the current language's id, or else the FALLBACK entry converted with
    // toString, which becomes the text "null" when that entry is missing as well.
    val languageCode = LocaleManager.getCurrentLanguageCode()
    val pairingVideos = getPairingVideos(deviceModelName) ?: return null
    return ArrayList<String>()
      .apply {
        pairingVideos.forEach { deviceVideo ->
          deviceVideo.videoId
            .filterKeys {
              // filterKeys and takeIf leave a non-empty map only when the language key exists, so
              // getValue cannot miss.
              it == languageCode
            }
            .takeIf {
              it.isNotEmpty()
            }?.let {
              add(it.getValue(languageCode).toString())
            } ?: add(deviceVideo.videoId["FALLBACK"].toString())
        }
      }
  }

  /**
   * Reads the pairing list for the given name from the cached settings, loading them first if
   * needed.
   */
  private fun getPairingVideos(deviceModelName: String): ArrayList<PhoneBrandName>? =
    getSettings().devicePairingVideoId
      .youTubeVideoId
      .getVideosMap(deviceModelName)

  /*Video ids for the active phone brand*/
  fun getBrandPhoneVideoIds(): ArrayList<String>? {
    // Uses the phone brand, not the model, as the lookup name.
    val brandName = Build.BRAND
    return getBrandPhoneVideoIds(brandName)
  }

  /**
   * Get YouTube API key
   */
  fun getYouTubeApiKey(): String? =
    getSettings().youTubeConfigApiKey?.apiKey

  /**
   * Get Phone Model Key
   */
  fun getPhoneModelKey(): String {
    // Model checks come before brand checks, and anything unmatched maps to SAMSUNG_S_10. Example:
    // a Build.MODEL of SM-G973F gives SAMSUNG_S_10, and a google phone other than Pixel 3 gives
    // PIXEL_5. Brand comparisons are case-sensitive.
    val brandPhoneName = Build.BRAND
    return when {
      Build.MODEL.contains("SM-G973") -> "SAMSUNG_S_10"
      Build.MODEL.contains("SM-G935") -> "SAMSUNG_S_7"
      Build.MODEL == "Pixel 3" -> "PIXEL_3"
      Build.MODEL == "Pixel 5" -> "PIXEL_5"
      brandPhoneName == "google" -> "PIXEL_5"
      brandPhoneName == "htc" -> "HTC"
      brandPhoneName == "lg" -> "LG"
      else -> "SAMSUNG_S_10"
    }
  }

  /**
   * Returns the complete-device video id for the current language, or else the FALLBACK entry, or
   * null if neither exists.
   */
  fun getIxdadexCompleteVideoId(): String? {
    val languageCode = LocaleManager.getCurrentLanguageCode()
    return getSettings()
      .ixdadexCompleteLocaleVideoIdMap
      .filterKeys {
        it == languageCode
      }
      .takeIf {
        it.isNotEmpty()
      }?.getValue(languageCode)
      ?:
      getSettings().ixdadexCompleteLocaleVideoIdMap["FALLBACK"]
  }

  /**
   * Same lookup as getIxdadexCompleteVideoId, on the HeartGuide map.
   */
  fun getHeartGuideVideoId(): String? {
    val languageCode = LocaleManager.getCurrentLanguageCode()
    return getSettings()
      .heartGuideLocaleVideoIdMap
      .filterKeys {
        it == languageCode
      }
      .takeIf {
        it.isNotEmpty()
      }?.getValue(languageCode)
      ?:
      getSettings().heartGuideLocaleVideoIdMap["FALLBACK"]
  }

  /**
   * Same lookup on the EKG map.
   */
  fun getEkgVideoId(): String? {
    val languageCode = LocaleManager.getCurrentLanguageCode()
    return getSettings()
      .ekgLocaleVideoIdMap
      .filterKeys {
        it == languageCode
      }
      .takeIf {
        it.isNotEmpty()
      }?.getValue(languageCode)
      ?: getSettings().ekgLocaleVideoIdMap["FALLBACK"]
  }

  /**
   * Check if device is Legacy Model
   */
  fun isLegacyDevice(): Boolean {
    // True for the htc and lg brands and the four models named in getPhoneModelKey. Other google
    // phones get a PIXEL_5 key but do not count as legacy.
    return (
      (Build.BRAND == "htc") ||
        (Build.BRAND == "lg") ||
        (Build.MODEL.contains("SM-G973") || "Pixel 3" == Build.MODEL) ||
        (Build.MODEL.contains("SM-G935") || "Pixel 5" == Build.MODEL)
      )
  }

  companion object {
    /**
     * Shared by all instances; null means the settings are not loaded yet.
     */
    private var cachedSettings: YouTubeSettings? = null

    /**
     * The next getSettings call parses the file again, using the region's current configuration
     * name.
     */
    fun clearSettings() {
      cachedSettings = null
    }
  }
}
