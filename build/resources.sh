#!/usr/bin/env bash
# Unpacks the AARs Maven copied, puts their classes on the class paths, makes them linkable by
# Debian's aapt 1, then links the app's resources and generates R for the app, its SDK packages
# and every library with resources. Writes the test config Robolectric reads.
set -euo pipefail
T=$1; FRAMEWORK=$2; BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local name dir; name=$(basename "$1" .aar); dir="$T/aars/$name"
  [ -d "$dir" ] && return 0
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    rm -rf "$dir"/res/*-v3[1-5]
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' \
      -e 's/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
    find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  return 0
}

for aar in "$T"/aar-main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-all/*.aar; do
  [ -f "$T/aar-main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

RES=(-S "$BASE/src/main/res"); PKGS="com.prinovan.sdk:com.ok.ugc"
for aar in "$T"/aar-main/*.aar; do
  dir="$T/aars/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] || continue
  RES+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$pkg" = androidx.recyclerview ] || PKGS="$PKGS:$pkg"
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS" "${RES[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyvalia.ai.love
PROPS
