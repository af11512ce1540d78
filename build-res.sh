#!/usr/bin/env bash
# Run by the pom at generate-sources: unpacks the AARs that Maven copied to target/aars, puts
# their classes on the class paths, makes R and the resource package with Debian's aapt and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
frameworkRes=$1
aars=target/aars
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res=()
packages=()
for kind in main test; do
    classes=target/classes
    [ "$kind" = test ] && classes=target/test-classes
    for aar in "$aars/$kind"/*.aar; do
        dir=$aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        [ "$kind" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx.cardview's R is first-commit code under src/main/java.
        if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
            packages+=("$package")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$frameworkRes" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.jallera.newcollect
PROPS
