#!/usr/bin/env bash
# Starts the launcher here, with its stand-ins (not the real hosts): the Epic/update stand-in (EpicStandIn.java)
# on localhost, Windows' cmd.exe and tasklist.exe (stubs/windows, first on PATH), and a run folder, target/run,
# holding fnAccounts.json, the Epic Games Launcher's manifest folder, placeholder game executables and
# GameUserSettings.ini (under LOCALAPPDATA). Build first: xvfb-run -a mvn package
#   PORT=8470 (the stand-in's port)   OFFER_VERSION=1.34 (the version the update site offers; default: the launcher's)
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
run="$root/target/run"
port=${PORT:-8470}
jar="$root/target/FortniteLauncher.jar"
[ -f "$jar" ] || { echo "Build first: xvfb-run -a mvn package" >&2; exit 1; }
manifests="$run/C:/ProgramData/Epic/EpicGamesLauncher/Data/Manifests"
mkdir -p "$manifests" "$run/Fortnite/FortniteGame/Binaries/Win64" "$run/LocalAppData/FortniteGame/Saved/Config/WindowsClient"
touch "$run/Fortnite/FortniteGame/Binaries/Win64/FortniteLauncher.exe" \
	"$run/Fortnite/FortniteGame/Binaries/Win64/UnrealEditorFortnite-Win64-Shipping.exe"
for app in Fortnite:FortniteLauncher.exe UEFN:UnrealEditorFortnite-Win64-Shipping.exe; do
	cat > "$manifests/${app%%:*}.item" <<EOF
{ "FormatVersion": 0, "DisplayName": "${app%%:*}", "AppName": "${app%%:*}", "InstallLocation": "$run/Fortnite",
  "LaunchExecutable": "FortniteGame/Binaries/Win64/${app#*:}", "LaunchCommand": " -obfuscationid=standin" }
EOF
done
ini="$run/LocalAppData/FortniteGame/Saved/Config/WindowsClient/GameUserSettings.ini"
[ -f "$ini" ] || printf '[/Script/FortniteGame.FortGameUserSettings]\nLastSelectedPlaylist=(PlaylistName="Playlist_DefaultSolo",Mnemonic="playlist_defaultsolo")\n' > "$ini"

java -cp "$jar" "$root/stubs/standin/EpicStandIn.java" "$port" "$root/stubs/epic-data.json" "$jar" ${OFFER_VERSION:-} &
standin=$!
trap 'kill $standin' EXIT
until (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do kill -0 $standin; sleep 0.2; done
cd "$run"
PATH="$root/stubs/windows:$PATH" LOCALAPPDATA="$run/LocalAppData" \
	java -Depic.api="http://localhost:$port" -Dupdates.url="http://localhost:$port" -jar "$jar"
