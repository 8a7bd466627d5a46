#!/bin/bash
# Android resource step for a plain Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources (cwd = project dir), right after
# maven-dependency-plugin copied every AAR to target/aar/<groupId>.<artifactId>.aar:
#  1. unzips each AAR to target/aar/<groupId>.<artifactId>/ and rewrites the two bits of
#     aapt2-only syntax that Debian's aapt v1 rejects;
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, so javac and
#     surefire see them (Maven puts no jar nested in an AAR on a class path);
#  3. aapt: app res + all AAR res -> R.java for the app package and for every AAR
#     package that has R fields (--extra-packages), and target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, which makes Robolectric load
#     resources.ap_ (binary resources) and the manifest.
# Skips all of it when no input (pom.xml, manifest, res, assets, AARs, this script) is
# newer than target/resources.ap_, so a second run compiles nothing; otherwise redoes
# all of it from scratch (copy-dependencies keeps the AARs' old mtimes, so only
# pom.xml tells that a version changed).
set -euo pipefail
T=target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
STAMP=$T/resources.ap_
CONFIG=$T/test-classes/com/android/tools/test_config.properties

if [ -f $STAMP ] && [ -f $CONFIG ] && [ -d $T/classes ] && [ -d $T/generated-sources/r ] &&
   [ -z "$(find pom.xml $MANIFEST src/main/res src/main/assets $T/aar/*.aar "$0" -newer $STAMP 2>/dev/null | head -1)" ]; then
  echo "android resources up to date"; exit 0
fi

rm -rf $T/classes $T/generated-sources/r $T/aar/*/
RES=(-S src/main/res); PKGS=()
for a in $T/aar/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then   # aapt v1 knows neither <id name=".."/> nor format= on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
  fi
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
done
rm -rf $T/classes/META-INF   # the libraries' *.version/*.kotlin_module files (no services here)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd:)
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
mkdir -p $T/generated-sources/r "$(dirname $CONFIG)"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $MANIFEST "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $STAMP
cat > $CONFIG <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$STAMP
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
