#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' res/ (Debian's aapt, against Android 10's framework-res.apk),
# writes R for the app and each library package, and the config that hands the linked resources to Robolectric.
# Each AAR's classes.jar is unpacked into target/classes (androidx.test:monitor's into target/test-classes),
# so that its classes are on the compile and test class paths: Maven puts no AAR on a class path.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
aar=$out/aar
args=(); pkgs=()
mkdir -p "$out/classes" "$out/test-classes"
for f in "$aar"/*.aar; do
  d=${f%.aar}; [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$f")")
  dest=$out/classes; [ "$(basename "$d")" = monitor ] && dest=$out/test-classes
  [ -f "$d/classes.jar" ] && (cd "$dest" && jar xf "$OLDPWD/$d/classes.jar" && rm -rf META-INF)
done
for d in "$aar"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$out/generated-sources/r" "$out/robolectric/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" 2>&1 | { grep -v "nothing matches overlay file" || true; }
top=$(pwd)
cat > "$out/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.EvriRo.EvriRoAlmancaA2
PROPS
