/*
 * Signs in to Epic Games from a saved account off the Swing event thread, then starts either the
 * Fortnite launcher or the UEFN editor through cmd.exe with a fresh exchange code. doInBackground
 * chains three APIHandler calls, returning an error message at the first null, and hands the
 * resulting launcher login to launchProgram. Every outcome is a user-facing string that done
 * passes to FortniteLauncher.postResponse, tagged with isUEFN. For game launches, the number of
 * running FortniteClient-Win64-Shipping_BE.exe processes from tasklist decides whether the user
 * must confirm before launching.
 */
package watson.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import watson.fortnite.APIHandler;
import watson.fortnite.FortniteAuth;
import watson.fortnite.OAuthExchange;
import watson.util.AccountSave;

public class LaunchController extends SwingWorker<String, String> {
    
    private AccountSave save;
    private String install;
    private String obfuscationId;
    /**
     * True only when the install path contains "UnrealEditorFortnite"; it picks the editor launch
     * branch and is sent with every posted response.
     */
    private boolean isUEFN;
    
    public LaunchController(AccountSave save, String installPath, String obfuscationId) {
        this.save = save;
        this.install = installPath;
        this.obfuscationId = obfuscationId;
        isUEFN = (installPath != null && installPath.contains("UnrealEditorFortnite"));
    }

    @Override
    protected String doInBackground() throws Exception {
        // Announces the start through the same postResponse path that done later uses for the
        // final result.
        FortniteLauncher.getSelf().postResponse("login start", isUEFN);
        if(FortniteLauncher.isDebugMode()) System.out.println("Logging in...");
        // Each step feeds the next: stored account id, device id and secret give an access token,
        // that token gives an exchange code, and the code gives the launcher login; a null at any
        // step ends with a numbered error.
        FortniteAuth iosAuth = APIHandler.getIosAuth(save.getAccountId(), save.getDeviceId(), save.getSecret());
        if(iosAuth == null) return "Error Authorizing with Epic Games Servers at Step 1.\nPlease re-connect your account.";
        
        OAuthExchange iosExc = APIHandler.oAuthExchange(iosAuth.getAccessToken());
        if(iosExc == null) return "Error Authorizing with Epic Games Servers at Step 2.\nPlease re-connect your account.";
        
        FortniteAuth login = APIHandler.doLauncherLogin(iosExc.getCode());
        if(login == null) return "Error Authorizing with Epic Games Servers at Step 3.\nPlease re-connect your account.";
        return launchProgram(login);
    }
    
    @Override
    protected void done() {
        try {
            // get returns the string from doInBackground; if doInBackground throws instead, get
            // raises ExecutionException and no response is posted, only a stack trace.
            FortniteLauncher.getSelf().postResponse(get(), isUEFN);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private String launchProgram(FortniteAuth login) {
        try {
            // A second exchange, from the launcher login's token, whose code is used both for the
            // anti-cheat lookup and as AUTH_PASSWORD; the UEFN branch skips the anti-cheat check
            // entirely.
            OAuthExchange exchange = APIHandler.oAuthExchange(login.getAccessToken());
            if(exchange == null) return "Error: Unable To Authorize Launcher Access Token";
            if (isUEFN) { return handleUEFNLaunch(login, exchange); }
            String ACP = APIHandler.getAntiCheatService(exchange.getCode(), save.getAccountId(), login.getAccessToken());
            boolean launch = true;
            
            int beInstances = getBeCount();
            // The prompt appears only when the service is not EasyAntiCheat, including when it is
            // null, and at least one _BE client is running; in every other case launch stays true.
            if(ACP == null || !ACP.equalsIgnoreCase("EasyAntiCheat")) {
                if(beInstances > 0) {
                    launch = (JOptionPane.showConfirmDialog(
                            FortniteLauncher.getSelf().getMainFrame(), 
                            "This account is attempting to launch with " + ACP + " Anti-Cheat.\n" + 
                            "Launching with " + ACP + " will force-close other clients on the same Anti-Cheat.\n" +
                            "If you would like to launch the account still, press \"Yes\",\n" + 
                            "otherwise press \"Cancel\" or the X to abort.\n" +
                            "Note: The Anti-Cheat your account launches on is controlled by Fortnite\n" +
                            "and changes each day at reset (00:00:00 UTC).\n" +
                            "There is NO KNOWN WORKAROUND at this time.", "AntiCheat Warning", 
                            JOptionPane.YES_NO_OPTION, 
                            JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
                }
            }
            
            if(!launch) return "Launch Cancelled";
            
            // Prints the same command and working directory that the ProcessBuilder below uses, so
            // both must be changed together.
            if(FortniteLauncher.isDebugMode()) System.out.println("C:\\Windows\\system32\\cmd.exe /d /s /c \""+ 
                    "start FortniteLauncher.exe" + obfuscationId
                    +" -AUTH_LOGIN=unused"
                    +" -AUTH_PASSWORD="+ exchange.getCode()
                    +" -AUTH_TYPE=exchangecode"
                    +" -epicapp=Fortnite"
                    +" -EpicPortal"
                    + "\"\n\n" +
                    install.substring(0, install.lastIndexOf('/')+1));
            
            ProcessBuilder pb = new ProcessBuilder(
                "C:\\Windows\\system32\\cmd.exe", "/d", "/s", "/c", "\""+ 
                        "start FortniteLauncher.exe" + obfuscationId
                        +" -AUTH_LOGIN=unused"
                        +" -AUTH_PASSWORD="+ exchange.getCode()
                        +" -AUTH_TYPE=exchangecode"
                        +" -epicapp=Fortnite"
                        +" -EpicPortal"
                +"\"");
            // Only '/' is searched for, so "C:/Games/Fortnite/FortniteLauncher.exe" gives the
            // directory "C:/Games/Fortnite/", trailing slash included.
            pb.directory(new File(install.substring(0, install.lastIndexOf('/')+1)));
            // start does not wait, so success is reported as soon as cmd has been spawned.
            pb.start();
            
            return "Program Launched";
        } catch (IllegalMonitorStateException er) {
            er.printStackTrace();
        } catch (Exception er) {
            er.printStackTrace();
        }
        // Reached after any caught exception, including failures inside the anti-cheat lookup or
        // the prompt.
        return "Error: Unable To Launch Program";
    }
    
    /**
     * Builds the same command as launchProgram but starts the editor executable, with no
     * anti-cheat lookup or prompt.
     */
    private String handleUEFNLaunch(FortniteAuth login, OAuthExchange exchange) {
        try {
            if(FortniteLauncher.isDebugMode()) System.out.println("C:\\Windows\\system32\\cmd.exe /d /s /c \""+ 
                    "start UnrealEditorFortnite-Win64-Shipping.exe" + obfuscationId
                    +" -AUTH_LOGIN=unused"
                    +" -AUTH_PASSWORD="+ exchange.getCode()
                    +" -AUTH_TYPE=exchangecode"
                    +" -epicapp=Fortnite"
                    +" -EpicPortal"
                    + "\"\n\n" +
                    install.substring(0, install.lastIndexOf('/')+1));
            
            ProcessBuilder pb = new ProcessBuilder(
                "C:\\Windows\\system32\\cmd.exe", "/d", "/s", "/c", "\""+ 
                        "start UnrealEditorFortnite-Win64-Shipping.exe" + obfuscationId
                        +" -AUTH_LOGIN=unused"
                        +" -AUTH_PASSWORD="+ exchange.getCode()
                        +" -AUTH_TYPE=exchangecode"
                        +" -epicapp=Fortnite"
                        +" -EpicPortal"
                +"\"");
            pb.directory(new File(install.substring(0, install.lastIndexOf('/')+1)));
            pb.start();
            
            return "Program Launched";
        } catch (IllegalMonitorStateException er) {
            er.printStackTrace();
        } catch (Exception er) {
            er.printStackTrace();
        }
        return "Error: Unable To Launch Program";
    }

    /**
     * Runs tasklist as headerless CSV, builds a pid-to-name map, and counts names equal to
     * FortniteClient-Win64-Shipping_BE.exe, ignoring case; an IOException returns the count
     * reached so far.
     */
    private int getBeCount() {
        int count = 0;
        try {
            HashMap<Long, String> tempList = new HashMap<>();
            Process p = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh");
            Scanner tasklist = new Scanner(new InputStreamReader(p.getInputStream()));
            
            while(tasklist.hasNext()) readLine(tempList, tasklist.nextLine());
            
            tasklist.close();
            for(Map.Entry<Long, String> app : tempList.entrySet()) {
                if(app.getValue().equalsIgnoreCase("FortniteClient-Win64-Shipping_BE.exe")) count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return count;
    }

    private void readLine(HashMap<Long, String> tempList, String line) {
        // Splitting on every comma is harmless for the fields used: in the sample line, "8,512 kB"
        // splits apart, but data[0] and data[1] still hold the name and "15496", which parses to
        // 15496.
        if(line == null || !line.contains(",")) return;
        // "tasklist.exe","15496","Console","1","8,512 kB"
        String[] data = line.split(",");
        if(data == null || data.length < 2) return;
        
        try {
            long processId = Long.parseLong(data[1].replaceAll("\"", ""));
            String processName = data[0].replaceAll("\"", "");
            
            // A name holding a comma would shift the fields, so the pid parse fails and is caught
            // and printed.
            if(processName.equalsIgnoreCase("tasklist.exe") || processName.equalsIgnoreCase("conhost.exe")) return;
            // Keyed by pid, so several processes with the same name are each counted.
            tempList.put(processId, processName);
        } catch(Exception e) { e.printStackTrace(); }
    }
    
    @Override
    public LaunchController clone() {
        return new LaunchController(save, install, obfuscationId);
    }
}
