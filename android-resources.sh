#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class folders, runs aapt over the app's and the AARs'
# resources (R.java and the resource package) and writes Robolectric's test config.
# Run by Maven in generate-sources, from the project's root; needs the aar-*.txt files that
# dependency:build-classpath writes in initialize.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
target=$base/target
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1: file with the colon-joined AAR paths, $2: folder for their classes
  local aar dir
  for aar in $(tr ':' ' ' < "$1"); do
    dir=$target/aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
    fi
    if [ -f "$dir/classes.jar" ]; then
      (cd "$2" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$target/aar-compile.txt" "$target/classes"
# The test-only AARs (androidx.test) are listed in the test file too; only theirs go to test-classes.
tr ':' '\n' < "$target/aar-compile.txt" | sort > "$target/aar-compile.sorted"
tr ':' '\n' < "$target/aar-test.txt" | sort | comm -23 - "$target/aar-compile.sorted" | paste -sd: > "$target/aar-test-only.txt"
unpack "$target/aar-test-only.txt" "$target/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.smallsmart.purefreeapk
PROPS
