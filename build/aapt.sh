#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the app's
# resources with theirs through aapt (v1), which writes R for the app and for every library package.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail
base=$1 out=$2 framework=$3
aars=$out/aars
mkdir -p "$aars" "$out/tmp" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

unpack() { # $1 aar, $2 classes dir
    local dir=$aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 does not read some resources written for aapt2
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/"@id\//"@+id\//g' {} +
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's{(<declare-styleable.*?</declare-styleable>)}{my $s=$1; $s=~s/<attr format="[^"]*" (name="android:)/<attr $1/g; $s=~s/(<attr name="android:[^"]*") format="[^"]*"/$1/g; $s}gse' {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

for aar in "$out"/aar-files/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aar-files/test/*.aar; do
    [ -f "$out/aar-files/main/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done

res_args=() packages=()
for aar in "$out"/aar-files/main/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
