#!/usr/bin/env bash
# Runs inside `mvn generate-sources` (exec-maven-plugin). Arguments:
#   $1 basedir   $2 build dir (target)   $3 framework-res.apk   [$4 app package]
# Reads target/aar-deps.txt (dependency:list of every AAR with scope and file) and
#   1. unpacks each AAR to target/aar/<group>/<artifact>/; an AAR whose classes still use the
#      pre-androidx support library (android/support/...) is first rewritten by jetifier
#      (tools/Jetify.java, jars copied to target/jetifier-lib by the dependency plugin)
#   2. unzips its classes.jar (and libs/*.jar) into target/classes (compile/runtime/provided)
#      or target/test-classes (test scope), so javac and surefire see the classes
#   3. runs Debian's aapt over src/main/res + every AAR's res/ and writes
#        target/generated-sources/r/<pkg>/R.java for the app package AND every AAR package
#        (--extra-packages: one id space, same ids everywhere), and target/resources.ap_
#        (binary manifest, resources.arsc, compiled res/, assets)
#   4. writes target/test-classes/com/android/tools/test_config.properties (Robolectric's
#      build-system API file: merged manifest, resource apk, package)
set -euo pipefail

base=$1
target=$2
fw=$3
app_pkg=${4:-com.tencent.game}

list=$target/aar-deps.txt
work=$target/aar
jet=$target/aar-jetified
gen=$target/generated-sources/r
classes=$target/classes
testclasses=$target/test-classes
apk=$target/resources.ap_
manifest=$base/src/main/AndroidManifest.xml

die() { echo "android-prep: $*" >&2; exit 1; }
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  echo "android-prep: installing aapt / android-framework-res / unzip (tools/install-android-tools.sh)"
  bash "$base/tools/install-android-tools.sh" >&2 || die "tools/install-android-tools.sh failed"
fi
command -v aapt >/dev/null || die "aapt not found: run tools/install-android-tools.sh (apt-get install aapt android-framework-res unzip)"
command -v unzip >/dev/null || die "unzip not found: run tools/install-android-tools.sh"
[ -f "$fw" ] || die "$fw missing: run tools/install-android-tools.sh"
[ -f "$list" ] || die "$list missing (dependency:list execution did not run)"
[ -f "$manifest" ] || die "$manifest missing"

rm -rf "$work" "$jet" "$gen"
mkdir -p "$work" "$jet" "$gen" "$classes" "$testclasses"

# ---- pass 1: parse the list, unpack, find AARs that need jetifier -------------------------
entries=()      # "scope|group|artifact|file"
jet_args=()
while IFS= read -r line; do
  line=${line#"${line%%[![:space:]]*}"}           # trim leading blanks
  case $line in *:aar:*) ;; *) continue ;; esac
  line=${line%% -- *}                              # drop " -- module ..." suffix if any
  path=/${line#*:/}                                # absolute file name is the last field
  coords=${line%%:/*}                              # group:artifact:aar[:classifier]:version:scope
  scope=${coords##*:}
  IFS=: read -r group artifact _ <<<"$coords"
  [ -f "$path" ] || die "AAR file not found: $path"
  dest=$work/$group/$artifact
  mkdir -p "$dest"
  unzip -qq -o "$path" -d "$dest"
  # androidx itself keeps a few android.support.* names on purpose (e.g. IResultReceiver): never jetify it
  case $group in androidx.*|com.google.android.material) skipjet=1 ;; *) skipjet=0 ;; esac
  if [ "$scope" != test ] && [ $skipjet = 0 ] && [ -f "$dest/classes.jar" ]; then
    probe=$dest/.classes-probe
    unzip -qq -o "$dest/classes.jar" -d "$probe"
    if grep -rlaq 'android/support/' "$probe"; then
      jet_args+=("$path" "$jet/$group.$artifact.aar")
      path=$jet/$group.$artifact.aar
    fi
    rm -rf "$probe"
  fi
  entries+=("$scope|$group|$artifact|$path")
done <"$list"

if [ ${#jet_args[@]} -gt 0 ]; then
  ls "$target"/jetifier-lib/*.jar >/dev/null 2>&1 || die "$target/jetifier-lib is empty (dependency:copy execution did not run)"
  java -cp "$target/jetifier-lib/*" "$base/tools/Jetify.java" "${jet_args[@]}" >"$target/jetifier.log" 2>&1 \
    || { cat "$target/jetifier.log" >&2; die "jetifier failed"; }
fi

# ---- pass 2: classes onto the class path, collect res dirs and packages -------------------
res_args=()
asset_args=()
pkgs=()
for e in "${entries[@]}"; do
  IFS='|' read -r scope group artifact path <<<"$e"
  dest=$work/$group/$artifact
  case $path in "$jet"/*) rm -rf "$dest"; mkdir -p "$dest"; unzip -qq -o "$path" -d "$dest" ;; esac
  if [ "$scope" = test ]; then out=$testclasses; else out=$classes; fi
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$out"
  done
  [ "$scope" = test ] && continue
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
  fi
  if [ -d "$dest/assets" ] && [ -n "$(ls -A "$dest/assets")" ]; then
    asset_args+=(-A "$dest/assets")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then
    case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
  fi
done

# jar-level metadata that must not sit loose in a class directory
rm -rf "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class" "$classes/META-INF/versions" \
       "$testclasses/META-INF/MANIFEST.MF" "$testclasses/module-info.class" "$testclasses/META-INF/versions"

# ---- aapt: R.java for app + library packages, compiled resource package -------------------
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets" ${asset_args[@]+"${asset_args[@]}"})

# the app's own second R package (plan/pk10animation/view/TrackView imports it)
pkgs+=(com.tencent.game.plan.pk10animation)
extra=$(IFS=:; echo "${pkgs[*]-}")
cmd=(aapt package -f -m --auto-add-overlay --no-crunch
     -M "$manifest" -I "$fw"
     ${app_res[@]+"${app_res[@]}"} ${res_args[@]+"${res_args[@]}"} ${asset_args[@]+"${asset_args[@]}"}
     -J "$gen" -F "$apk")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
printf '%q ' "${cmd[@]}" >"$target/aapt-command.txt"; echo >>"$target/aapt-command.txt"
"${cmd[@]}" >"$target/aapt.log" 2>&1 || { cat "$target/aapt.log" >&2; die "aapt failed (command in $target/aapt-command.txt)"; }

# ---- Robolectric: where the manifest and the resource package are --------------------------
props="android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg"
mkdir -p "$testclasses/com/android/tools"
printf '%s\n' "$props" >"$testclasses/com/android/tools/test_config.properties"
echo "android-prep: ${#entries[@]} AARs ($((${#jet_args[@]} / 2)) jetified), R.java for $app_pkg + ${#pkgs[@]} library packages, $apk"
