#!/bin/bash
# Run by Maven (generate-sources) from the project's root: puts each AAR's classes where javac and
# surefire see them, makes R and target/app.apk with Debian's aapt from src/main/res and the AARs'
# res/, and makes the stub server's key store, which the tests also trust.
set -euo pipefail
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/aar-res" "$out/generated-sources/r"
args=()
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-res/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar" classes.jar res AndroidManifest.xml)
    if [ -f "$dir/classes.jar" ]; then (cd "$out/classes" && jar xf "../../$dir/classes.jar"); fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 rejects <id name="..."/> in values files
        find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        args+=(-S "$dir/res")
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        # the first commit holds RecyclerView's R itself
        if [ "$package" != androidx.recyclerview ]; then packages+=("$package"); fi
    fi
done
rm -rf "$out/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/app.apk" --extra-packages "$extra"

if [ ! -f "$out/stub-server.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$out/stub-server.p12" -storepass changeit -dname CN=stub-server \
        -ext SAN=dns:content.example,dns:mods-cdn.example,dns:admin-panel.example,dns:translate.googleapis.com,dns:localhost
fi
