#!/bin/sh
# Makes the R classes and the resource package of program B with Debian's aapt (called by pom.xml).
# Arguments: manifest, app res dir, dir of exploded AARs, R output dir, .ap_ file, app package,
#            extra R packages (colon-separated), framework-res.apk
# aapt v1 knows the API-29 framework only: each AAR's res is copied to <R output dir>/../../aar-res/
# and fixed there (see fix_res). The app package gets aapt's full R (its inner classes made
# non-final); every AAR package and every extra package gets a small R whose inner classes extend
# the app R's, which keeps javac and kotlinc fast.
set -e
manifest=$1; res=$2; aars=$3; rdir=$4; apk=$5; pkg=$6; extra=$7; fw=$8
fixed=$(dirname "$aars")/aar-res

# up to date?
if [ -f "$apk" ] && [ -d "$rdir" ] && [ -z "$(find "$manifest" "$res" "$aars" "$0" -newer "$apk" -print -quit)" ]; then
  exit 0
fi

# Fixes on a copy of an AAR's res for aapt v1:
# - <id name="x"/> in values (aapt2 syntax) becomes <item type="id" name="x"/>;
# - a format on an android: attr inside a styleable is dropped (aapt v1 takes it for a redefinition);
# - in layouts and other xml, @id/x becomes @+id/x (aapt v1 wants an id declared before it is used).
fix_res() {
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
           -e 's#<id name="\([^"]*\)">\s*</id>#<item type="id" name="\1"/>#g' \
           -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
           -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  for f in "$1"/*/*.xml; do
    case "$f" in "$1"/values*) continue;; esac
    sed -i 's#"@id/#"@+id/#g' "$f"
  done
}

rm -rf "$fixed"; mkdir -p "$fixed"
set -- -S "$res"
for d in "$aars"/*/res; do
  [ -d "$d" ] || continue
  [ -n "$(ls -A "$d")" ] || continue
  n=$(basename "$(dirname "$d")")
  cp -r "$d" "$fixed/$n"
  fix_res "$fixed/$n"
  set -- "$@" -S "$fixed/$n"
done
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" "$@" -J "$rdir" -F "$apk"

main="$rdir/$(echo "$pkg" | tr . /)/R.java"
sed -i 's/public static final class /public static class /' "$main"
classes=$(sed -n 's/^ *public static class \([A-Za-z_]*\) .*/\1/p' "$main")

pkgs=$(echo "$extra" | tr : '\n')
for m in "$aars"/*/AndroidManifest.xml; do
  [ -f "$m" ] && pkgs="$pkgs
$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
done
echo "$pkgs" | grep -v '^$' | sort -u | while read p; do
  [ "$p" = "$pkg" ] && continue
  d="$rdir/$(echo "$p" | tr . /)"
  mkdir -p "$d"
  {
    echo "package $p;"
    echo ""
    echo "/** Generated: resources of $p resolve to $pkg.R. */"
    echo "public final class R {"
    for c in $classes; do
      echo "    public static class $c extends $pkg.R.$c { }"
    done
    echo "}"
  } > "$d/R.java"
done
touch "$apk"
