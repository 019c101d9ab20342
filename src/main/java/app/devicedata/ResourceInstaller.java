/*
 * Unpacks a zip archive stored as an Android raw resource into the folder named by
 * DeviceSession.configFilePath, and builds paths to files expected inside that unpacked tree.
 * getRegionFolder picks both the raw resource name and the first folder of every path, by looking
 * up the current manager's name in the US, EU and AP region maps. The getters only point at
 * extracted files if the archive's entry names begin with that folder name. extractZipResource is
 * the public entry point and returns 1 on success or -1 on failure.
 */
package app.devicedata;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParserException;

import app.ixdadex.connectivity.library.data.DeviceDataStore;
import app.ixdadex.session.DeviceSession;
import app.ixdadex.session.ManagerProvider;

/**
 * Extract resource file
 *
 */
public class ResourceInstaller {

    /**
     * Kept so getRegionFolder can resolve the current manager at any later call.
     */
    private Context context;

    /**
     * @param context application context
     */
    public ResourceInstaller(Context context) {
        this.context = context;
    }

    /**
     * @param context context holding the raw resource
     * @return result
     */
    private int installResources(Context context) throws IOException, XmlPullParserException {

        ZipInputStream stream = null;
        BufferedOutputStream output = null;
        InputStream ins = null;

        String filename;
        try {
            final String regionFolder = getRegionFolder();
            Resources resources = context.getResources();
            // getIdentifier yields 0 when no raw resource has this name; openRawResource(0) then
            // throws Resources.NotFoundException, which the generic catch below turns into -1.
            int resId = resources.getIdentifier(regionFolder, "raw", context.getPackageName());

            ins = resources.openRawResource(resId);
            // Entries are written relative to this root as named in the archive, not under the
            // region folder, so the region folder must come from the entry names themselves.
            final String rootFolder = DeviceSession.configFilePath;
            stream = new ZipInputStream(ins);
            ZipEntry entry = null;

            // Directory entries are skipped because each file's parent folders are created on
            // demand with mkdirs below.
            while ((entry = stream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                filename = entry.getName();

                File outputFile = new File(rootFolder + "/" + filename);
                File parentFile = outputFile.getParentFile();
                parentFile.mkdirs();

                // Opened without append, so a second extraction overwrites files of the same name.
                output = new BufferedOutputStream(new FileOutputStream(outputFile));

                byte[] buffer = new byte[1024];

                int len = 0;
                // read returns -1 at the end of the current entry, not the whole archive, so the
                // copy loop stops per entry in 1024-byte chunks.
                while ((len = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                stream.closeEntry();
                output.close();
                // Cleared so the finally block only closes an output left open by a failure in the
                // middle of an entry.
                output = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs and closes the streams; files already extracted stay on
            // disk.
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Each close has its own try so a failure closing one stream does not skip closing the
            // others.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return 1;
    }

    /**
     * get resource file folder name
     * @return resource file folder name
     */
    private String getRegionFolder() {
        final String regionFolder;
        // Checked in US, EU, AP order, so a name present in several maps gets the first match; a
        // name found in none falls back to the US folder.
        if (DeviceDataStore.usRegionMap().get(ManagerProvider.getManager(context).getName()) != null) {
            regionFolder = "batchdl_us_001_006_00000";
        } else if (DeviceDataStore.euRegionMap().get(ManagerProvider.getManager(context).getName()) != null) {
            regionFolder = "batchdl_eu_001_006_00000";
        } else if (DeviceDataStore.apRegionMap().get(ManagerProvider.getManager(context).getName()) != null) {
            regionFolder = "batchdl_ap_001_006_00000";
        } else {
            regionFolder = "batchdl_us_001_006_00000"; // default One
        }
        return regionFolder;
    }

    /**
     *
     * get abstract device list path
     *
     * @return device list path
     */
    public String getAbstractDeviceListPath() {
        // Computed fresh on every call, so a change of manager between calls changes the returned
        // path.
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Common/DevList_All/abstractDeviceList_001_006_00000.xml";
    }

    /**
     *
     * get device list path
     *
     * @return device list path
     */
    public String getDeviceListPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Common/DevList_All/deviceList_001_006_00000.xml";
    }

    /**
     * get index name list path
     *
     * @return index file name path
     */
    public String getIndexNameListPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Common/index/indexNameList_001_006_00000.xml";
    }

    /**
     * get region info path
     *
     * @return regional Info path
     */
    public String getRegionalInfoPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Area/US/Regional_Info/regionalInfo_001_006_00000.xml";
    }

    /**
     *
     * get Term_Commu_Set folder path
     *
     * @return Term_Commu_Set folder path
     */
    public String getTermCommuSetPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Common/Term_Commu_Set";
    }

    /**
     *
     * get unit name list path
     *
     * @return unit name list path
     */
    public String getUnitNameListPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Common/Unit/unitNameList_001_006_00000.xml";
    }

    /**
     *
     * get update info path
     *
     * @return update info path
     */
    public String getUpdateInfoPath() {
        return DeviceSession.configFilePath + "/" + getRegionFolder()
                + "/Update/updateInfo_US.xml";
    }

    /**
     * get Device memory map path
     *
     * @return device memory path
     */
    public String getRelativeMemoryMapPath() {
        // Unlike the absolute getters, this omits configFilePath; callers must prepend the root
        // themselves.
        return "/" + getRegionFolder()
                + "/Device/Memory_Map";
    }

    /**
     * extract zip resource
     *
     * @return result of extracting
     */

    public int extractZipResource() {
        try {
            // Returns installResources' own 1 or -1; if it throws, the exception is printed and -1
            // is returned below.
            return this.installResources(this.context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     *
     * delete recursively
     * @param fileOrDIrectory a file
     */
    public void deleteRecursively(File fileOrDIrectory) {
        // Children are removed first because File.delete fails on a non-empty directory; the
        // delete results are not checked.
        if (fileOrDIrectory.isDirectory())
            for (File child : fileOrDIrectory.listFiles())
                deleteRecursively(child);

        fileOrDIrectory.delete();
    }

    /**
     * get relative device path
     *
     * @return device folder relative path
     */
    public String getRelativeDevicePath() {
        // Relative like getRelativeMemoryMapPath, so the root must be prepended by the caller.
        return "/" + getRegionFolder()
                + "/Device";
    }
}
