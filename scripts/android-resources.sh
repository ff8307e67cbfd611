#!/usr/bin/env bash
# Run by Maven (generate-sources), after the AARs are copied to target/aar: puts their classes on
# the class path, makes R for the app and each AAR with aapt and tells Robolectric where the
# manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'rm -rf target/aar' EXIT
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
  packages="aapt android-framework-res unzip"
  apt-get install -y $packages || { apt-get update && apt-get install -y $packages; }
fi
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/classes target/test-classes/com/android/tools target/generated-sources/r
resources=() packages=()
for aar in target/aar/*.aar; do
  dir=target/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case $dir in
    */androidx.test*) classes=target/test-classes ;;
    *) classes=target/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
  [ $classes = target/classes ] || continue
  if [ -d "$dir/res" ]; then
    # Debian's aapt reads neither <id name=".."/> nor a format on an android: attribute.
    find "$dir/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
      's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g; s#(<attr[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"#$1#g' {} +
    resources+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -I $FRAMEWORK -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.valrelio.apps
PROPERTIES
