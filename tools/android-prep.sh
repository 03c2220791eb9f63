#!/usr/bin/env bash
# Turns the AARs that Maven copied to target/aar/<scope>/ into what javac, kotlinc and
# Robolectric need. Run by exec-maven-plugin in generate-sources (from the project dir).
#  1. classes.jar (+ libs/*.jar) of every AAR -> target/classes (test-scope AARs -> target/test-classes)
#  2. res/ of every AAR + src/main/res -> one binary resource APK, made by Debian's aapt2 (package aapt)
#     with the app's ids pinned by a public.xml generated from the hand-kept R.java
#  3. an R class per library package (from its R.txt, with the final ids) -> target/generated-sources/android-r,
#     plus aapt2's own R for each package in EXTRA_R_PACKAGES (app code in other packages that uses
#     <pkg>.R); the app package's R stays the hand-kept src/main/java/<app>/R.java
#  4. com/android/tools/test_config.properties, which tells Robolectric where the APK and manifest are
set -euo pipefail
APP_PKG=${APP_PKG:-com.example.proto}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}   # colon-separated, e.g. com.other.pkg:com.third.pkg
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R_JAVA=src/main/java/${APP_PKG//.//}/R.java
T=target; A=$T/android
if ! command -v aapt2 >/dev/null || [ ! -f "$FRAMEWORK" ]; then   # Debian's aapt2 and API-29 framework
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "needs: sudo apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi
# Each AAR that pom.xml stubs as a jar must still arrive as an AAR, or its classes would be missing.
grep -o '<groupId>[^<]*</groupId><artifactId>[^<]*</artifactId><version>stub</version>' pom.xml |
  sed -E 's#<groupId>([^<]*)</groupId><artifactId>([^<]*)</artifactId>.*#\1 \2#' | while read -r g a; do
    ls "$T"/aar/*/"$g.$a"-[0-9]*.aar >/dev/null 2>&1 ||
      { echo "pom.xml stubs $g:$a, but no such AAR came: add it to <dependencies> with <type>aar</type>" >&2; exit 1; }
  done
rm -rf "$A" "$T/generated-sources/android-r"
mkdir -p "$A/aar" "$A/flat" "$A/public/values" "$T/classes" "$T/test-classes/com/android/tools"

lib_res=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); x=$A/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x"
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  if [ -d "$x/res" ]; then
    # <attr name="android:..."/> inside <declare-styleable> only feeds R (GenR takes those ids from R.txt);
    # the API-29 framework lacks newer ones such as android:lStar, so drop them before compiling.
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E '/<attr [^>]*name="android:[^"]*"[^>]*\/>/d' {} +
    aapt2 compile --dir "$x/res" -o "$A/flat/${x##*/}.zip"
    lib_res+=(-R "$A/flat/${x##*/}.zip")
  fi
done

# public.xml from R.java: "public static final int NAME = 0x7f......;" inside "class TYPE {"
awk 'BEGIN { print "<resources>" }
  match($0, /class [a-z]+ *\{/) { split(substr($0, RSTART, RLENGTH), c, /[ {]+/); type = c[2] }
  match($0, /int [A-Za-z0-9_]+ *= *0x7[fF][0-9a-fA-F]+/) {
    split(substr($0, RSTART, RLENGTH), f, /[ =]+/)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, f[2], f[3] }
  END { print "</resources>" }' "$R_JAVA" > "$A/public/values/public.xml"
aapt2 compile --dir "$A/public" -o "$A/flat/public.zip"
aapt2 compile --dir src/main/res -o "$A/flat/app.zip"

# Link: public.xml is the base; libraries, then the app, are overlays (the last definition wins).
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ -n "$EXTRA_R_PACKAGES" ] && extra=(--java "$A/java-r" --extra-packages "$EXTRA_R_PACKAGES")
aapt2 link --auto-add-overlay -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  "$A/flat/public.zip" "${lib_res[@]}" -R "$A/flat/app.zip" "${assets[@]}" "${extra[@]}" \
  -o "$A/resources.ap_" --output-text-symbols "$A/R.txt"   # R.txt: every final id

java tools/GenR.java "$A/R.txt" "$T/generated-sources/android-r" "$A"/aar/*

# Extra packages: aapt2 wrote the same R (all symbols, final ids) for the app package and for each extra
# package; take only the extra ones (the app's own R is the hand-kept one in src).
IFS=: read -r -a extra_pkgs <<< "$EXTRA_R_PACKAGES"
for pkg in "${extra_pkgs[@]}"; do
  dir=$T/generated-sources/android-r/${pkg//.//}
  if [ "$pkg" = "$APP_PKG" ] || [ -e "$dir/R.java" ]; then
    echo "EXTRA_R_PACKAGES: $pkg already has an R (app or library package)" >&2; exit 1
  fi
  mkdir -p "$dir" && cp "$A/java-r/${pkg//.//}/R.java" "$dir/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
