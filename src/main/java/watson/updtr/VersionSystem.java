/*
 * Compares the built-in VERSION with a number fetched over HTTP and, on request, downloads a
 * replacement jar, starts it and exits. Both the version query and the jar download use a base
 * address from the updates.url system property, with a fixed default. needsUpdate relies on
 * getVersion, which returns the response body or null; downloadUpdate drives its own dialogs.
 */
package watson.updtr;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/** Used to check the launcher's version against the remote version API and download updates.
 */
public class VersionSystem {
    
    /**
     * Versions compare as decimals, so 1.4 counts as newer than 1.33.
     */
    public static final double VERSION = 1.33;
    
    /** Checks the version of the launcher from the remote version API.
     * @return if the version is older or unknown
     */
    public static boolean needsUpdate() {
        // Any failure, including a null body that makes parseDouble throw, leaves -1, so
        // needsUpdate returns true.
        double readVersion = 0;
        try {
            String rawVersion = getVersion(System.getProperty("updates.url", "https://updates.example") + "/toolVersions.php?req=fnl");
            readVersion = Double.parseDouble(rawVersion);
        } catch (Exception e) {
            readVersion = -1;
        }
        // "1.33" gives false, "1.34" gives true, and anything below 1.00, such as "0.9" or the -1
        // failure value, also gives true.
        return (readVersion < 1.00 || readVersion > VERSION);
    }
    
    /** Gets data from url.<br><br>
     * @param url - url to fetch data from
     * @return data from given url
     */
    public static String getVersion(String url) {
        if (url == null) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection .setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:19.0) Gecko/20100101 Firefox/19.0");
            connection .setDoOutput(true);
            connection .setDoInput(true);
            connection .setRequestProperty("Content-type", "text/xml");
            // Only a 200 response is read; any other code falls through to return null.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection .getInputStream()));
                StringBuilder inSave = new StringBuilder();
                String inData = "";
                // Lines are joined without newlines, so a body of "1.33\n" becomes "1.33".
                while((inData = in.readLine()) != null) {
                    inSave.append(inData);
                }
                connection.disconnect(); connection = null;
                inData = null; in.close(); in = null;
                return inSave.toString();
            }
        } catch (Exception er) {
            // Connection and read errors are printed and reported as null.
            System.out.println("Error connecting to: " + url + "\n" + er.getLocalizedMessage());
            return null;
        }
        connection = null;
        return null;
    }
    
    @SuppressWarnings("resource")
    public static void downloadUpdate(Component parent) {
        JFileChooser filePicker = new JFileChooser("./");
        filePicker.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories are rejected as well, so the chooser lists only .jar files and no
                // folders.
                if(f == null || f.isDirectory()) return false;
                if(f.getName().toLowerCase().endsWith(".jar")) return true;
                return false;
            }

            @Override public String getDescription() {
                return ".JAR files";
            }
        });
        filePicker.setMultiSelectionEnabled(false);
        
        int isSave = filePicker.showSaveDialog(parent);
        // Cancelling or closing the dialog shows the manual-download message and stops.
        if(isSave != JFileChooser.APPROVE_OPTION) {
            JOptionPane.showMessageDialog(parent, "To update the launcher, please restart it or download the update manually\nfrom https://updates.example/tools.php", "Update Cancelled", JOptionPane.ERROR_MESSAGE);
            return;
        }
        File saveFile = filePicker.getSelectedFile();
        if(saveFile == null) {
            JOptionPane.showMessageDialog(parent, "There was an error trying to find the save location for the update.\nIf this issue persists, report it on the Discord Server.", "File Not Found", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        try {
            // Copies the remote jar in 1024-byte chunks over the chosen file; try-with-resources
            // closes both streams even when a read or write fails.
            try (BufferedInputStream in = new BufferedInputStream(new URL(System.getProperty("updates.url", "https://updates.example") + "/assets/FortniteLauncher.jar").openStream()); FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) { 
                byte[] dataBuffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1)
                {
                    fileOutputStream.write(dataBuffer, 0, bytesRead);
                } }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, "An error occured when downloading the update.\nIf this issue persists, report it on the Discord Server.\nError:" + e.getCause(), "Error Updating", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        try {
            // Only the file name is passed to java, so the working directory must be the file's
            // folder: the path is cut at the last '/', else the last '\\', else kept whole, e.g.
            // "C:\\Tools\\launcher.jar" gives "C:\\Tools".
            ProcessBuilder pb = new ProcessBuilder("java", "-jar", saveFile.getName());
            pb.directory(new File(saveFile.getAbsolutePath().substring(0, saveFile.getAbsolutePath().contains("/") ? saveFile.getAbsolutePath().lastIndexOf('/') : saveFile.getAbsolutePath().contains("\\") ? saveFile.getAbsolutePath().lastIndexOf("\\") : saveFile.getAbsolutePath().length())));
            pb.start();
            // Exits right after spawning the new jar, without waiting for it.
            System.exit(0);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, "An error occured when running the updated .jar file.\nIf this issue persists, report it on the Discord Server.\nError:" + e.getCause(), "Error Updating", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
