#!/bin/sh
# The Android part of the build, run by Maven (exec-maven-plugin, generate-sources):
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files,
# 2. unpacks their classes.jar (and libs/*.jar) into target/classes, which Maven puts first on the compile and
#    test class paths,
# 3. runs Debian's aapt over src/main/res and the AARs' res/: R.java for com.app.followco and for each AAR's
#    package (target/generated-sources/r), and the resource apk that Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/generated-sources/r
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "../../../$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "../../$j")
  done
done
rm -f $T/classes/META-INF/MANIFEST.MF

# stubs/res: stand-in resources of outside code that is not served, and the packages whose R classes the code
# names (com.zendesk.sdk, com.hyprmx.android).
RES="-S src/main/res -S stubs/res"
PACKAGES=":com.zendesk.sdk:com.hyprmx.android"
for d in $T/aars/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && PACKAGES="$PACKAGES:$p"
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml $RES $ASSETS -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PACKAGES#:}"
